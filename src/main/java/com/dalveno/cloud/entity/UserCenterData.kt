/*
 * Immutable user profile record of eleven non-nullable string fields, with equality, copy and
 * toString generated by the data class.
 */
package com.dalveno.cloud.entity

data class UserCenterData(
    val address: String,
    val customerId: String,
    val customerName: String,
    val dot: String,
    val headImgUrl: String,
    val name: String,
    val phone: String,
    val realname: String,
    val userid: String,
    val job: String,
    val city: String
)
