/*
 * Gson-mapped server reply: a required code, an optional message and token, and a nullable
 * payload.
 */
package com.dalveno.cloud.base

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String?,
    val token: String?,
    val data: T?
)
