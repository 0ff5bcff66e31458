/*
 * Holds an unread count, a code and a string-to-string map, all reassignable.
 */
package com.dalveno.cloud.entity

data class SortMsgData(
    var unreadNum: Int,
    var code: String,
    var map: Map<String, String>
)
