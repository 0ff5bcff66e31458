/*
 * OkHttp calls back on its own thread, so both callbacks post their work to the activity's UI
 * thread before touching views or the ResPonse.
 */
package com.dalveno.cloud.util;

import androidx.annotation.NonNull;

import com.dalveno.cloud.base.BaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the server's envelope {code, message, data} on the activity's UI thread. Code "200" hands
 * data on as JSON text (or its plain value, or null); any other code shows the message and hands
 * the numeric code to doError. The progress dialog is closed either way.
 */
public class MyStringCallBack<T extends BaseActivity> implements Callback {
    private final T activity;
    private final ResPonse resPonse;

    public MyStringCallBack(T activity, ResPonse resPonse) {
        this.activity = activity;
        this.resPonse = resPonse;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A transport failure passes the exception's message text to doError, not a numeric code.
        activity.runOnUiThread(() -> {
            activity.hidProgress();
            activity.showError("网络连接失败", 1500);
            resPonse.doError(e.getMessage());
        });
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body is read here, off the UI thread, because string() blocks while it reads and a
        // body can be read only once.
        String body = response.body() == null ? "" : response.body().string();
        activity.runOnUiThread(() -> handle(body));
    }

    @SuppressWarnings("unchecked")
    void handle(String body) {
        activity.hidProgress();
        JsonObject envelope;
        try {
            // An empty body parses as JSON null, and a top-level array is not an object. Both
            // throw, land in the catch and give doError the raw body.
            envelope = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            activity.showError("数据解析失败", 1500);
            resPonse.doError(body);
            return;
        }
        // getAsString accepts the code as a number or a string, so 200 and "200" both match. A
        // missing code becomes empty and falls to the error branch.
        String code = envelope.has("code") ? envelope.get("code").getAsString() : "";
        if ("200".equals(code)) {
            JsonElement data = envelope.get("data");
            // A primitive is handed on unquoted, so 5 gives "5", while an object or array is
            // handed on as its JSON text.
            Object value = data == null || data.isJsonNull() ? null
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            resPonse.doSuccess(value);
        } else {
            String message = envelope.has("message") && !envelope.get("message").isJsonNull() ? envelope.get("message").getAsString() : code;
            activity.showError(message, 1500);
            // For {code: 401, message: "x"} this shows x and passes the Integer 401. A code that
            // is not a number, including an empty one, passes the message instead.
            try {
                resPonse.doError(Integer.parseInt(code));
            } catch (NumberFormatException e) {
                resPonse.doError(message);
            }
        }
    }
}
