/*
 * Holds one app release record: its version, changelog text, download url, creation time and a
 * force flag, all read-only.
 */
package com.dalveno.cloud.entity

data class MobileAppChangelog(
    val appId: String,
    val appName: String,
    val appSecret: String,
    val changelog: String,
    val createDatetime: String,
    val forceFlag: Boolean,
    val url: String,
    val version: String
)
