package com.dalveno.cloud.util;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The Java screens' requests to the same server as NetWorkHelper, with the logged-in user's
 * X-Auth-Token: a form post (multipart when files go with it), a GET with query parameters and a
 * JSON post.
 */
public class RuntHTTPApi {
    public static final String BASE_URL = "http://api.example:8080/client-service/";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Form post; a list value is sent once per element under the same name, and files (the fault
     * report's pictures) make it a multipart upload.
     */
    public static void toReApi(String url, Map params, MyStringCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean withFiles = false;
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            for (Object item : value instanceof Iterable ? (Iterable) value : java.util.Collections.singletonList(value)) {
                if (item instanceof File) {
                    withFiles = true;
                    multipart.addFormDataPart(key.toString(), ((File) item).getName(), RequestBody.create(MediaType.parse("image/*"), (File) item));
                } else if (item != null) {
                    form.add(key.toString(), item.toString());
                    multipart.addFormDataPart(key.toString(), item.toString());
                }
            }
        }
        send(new Request.Builder().url(BASE_URL + url).post(withFiles ? multipart.build() : form.build()), callBack);
    }

    public static void toReApiGet(String url, Map params, MyStringCallBack callBack) {
        HttpUrl.Builder httpUrl = HttpUrl.get(BASE_URL + url).newBuilder();
        for (Object key : params.keySet()) {
            if (params.get(key) != null) httpUrl.addQueryParameter(key.toString(), params.get(key).toString());
        }
        send(new Request.Builder().url(httpUrl.build()).get(), callBack);
    }

    public static void toReApiJson(String url, Map params, MyStringCallBack callBack) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        send(new Request.Builder().url(BASE_URL + url).post(body), callBack);
    }

    private static void send(Request.Builder request, MyStringCallBack callBack) {
        String token = DataStoreUtil.INSTANCE.getToken();
        if (token != null && !token.isEmpty()) request.header("X-Auth-Token", token);
        client.newCall(request.build()).enqueue(callBack);
    }
}
