/*
 * Adds a device-model header to every outgoing request, and an X-Auth-Token header when a token is
 * stored, then reads the whole response body as text. If that text is a JSON object with a
 * non-empty token field, the token is saved, so the following requests carry the new value.
 * Reading drains the body's stream, so a fresh body is built from the same text and content type
 * before the response is returned.
 */
package com.dalveno.cloud.net

import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.dalveno.cloud.util.DataStoreUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

internal object HttpInterceptor : Interceptor {
    // The token and the bodies (logins, profiles) are logged in debug builds only.
    private val logSecrets = AppUtils.isAppDebug()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("device", DeviceUtils.getModel())

        if (DataStoreUtil.hasToken()) {
            builder.addHeader("X-Auth-Token", DataStoreUtil.getToken().toString())
        }
        val request = builder.build()

        if (logSecrets) Log.d(NetWorkHelper.TAG, "request token:" + request.header("X-Auth-Token"))
        val response = chain.proceed(request)
        val mediaType = response.body()?.contentType()
        // A response with no body throws here rather than reaching the callers.
        val content = response.body()?.string() ?: throw NullPointerException()
        if (logSecrets) Log.d(NetWorkHelper.TAG, "response body:$content")
        try {
            val jsonObject = JSONObject(content)
            if (jsonObject.has("code")) {
                jsonObject.getInt("code")
            }
            // Any response can replace the stored token, not only login responses.
            if (jsonObject.has("token")) {
                val token = jsonObject.getString("token")
                if (!TextUtils.isEmpty(token)) {
                    DataStoreUtil.saveToken(token)
                }
            }
        } catch (e: JSONException) {
            // Bodies that are not JSON objects, such as plain text or arrays, are returned
            // unchanged.
            Log.d("TAG", "json exception")
        }
        return response.newBuilder()
            .body(ResponseBody.create(mediaType, content))
            .build()
    }
}
