/*
 * Carries a failed BaseResponse as an exception whose message is the server message. Reading
 * errorCode throws NumberFormatException when the code is not numeric.
 */
package com.dalveno.cloud.net

import com.dalveno.cloud.base.BaseResponse

/**
 * 数据异常
 */
class ResponseException(private val response: BaseResponse<*>) : Exception(response.message) {
    val errorCode: Int?
        get() = Integer.parseInt(response.code)
}
