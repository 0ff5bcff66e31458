/*
 * Checks the failure's class in order and returns a fixed message for network, timeout and parse
 * errors, or one with the HTTP status appended, such as 500.
 */
package com.dalveno.cloud.net

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Turns a request failure into the message the user sees.
 */
object RxExceptionUtil {
    /**
     * Any other failure gives defaultMsg, or the exception's own message when defaultMsg is empty.
     */
    fun exceptionHandler(e: Throwable, defaultMsg: String): String = when (e) {
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        is SocketTimeoutException -> "网络连接超时"
        is HttpException -> "服务器错误：" + e.code()
        is JsonParseException, is JSONException -> "数据解析失败"
        else -> if (defaultMsg.isEmpty()) e.message ?: "未知错误" else defaultMsg
    }
}
