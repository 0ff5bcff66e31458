/*
 * Groups seventeen read-only String properties, and the generated equals, hashCode and copy cover
 * every one of them.
 */
package com.dalveno.cloud.entity

data class FileData(
    val createBy: String,
    val createDatetime: String,
    val createUserName: String,
    val createUserTypeName: String,
    val displayName: String,
    val fileName: String,
    val filePath: String,
    val fileSize: String,
    val fileType: String,
    val funcCode: String,
    val id: String,
    val moduleCode: String,
    val recordId: String,
    val recordUid: String,
    val tenantId: String,
    val updateBy: String,
    val updateDatetime: String
)
