/*
 * Read-only data class for one announcement record. It holds the title, content, creator and
 * timestamps, along with the expiry date, read count, status name and type code with its display
 * name.
 */
package com.dalveno.cloud.entity

data class AnnouncementListData(
    val checkedFlag: Int,
    val content: String,
    val createBy: String,
    val createDatetime: String,
    val createUser: CreateUser,
    val expiredDate: String,
    val id: String,
    val readNum: Int,
    val statusName: String,
    val tenantId: String,
    val title: String,
    val type: Int,
    val typeName: String,
    val updateBy: String,
    val updateDatetime: String
)
