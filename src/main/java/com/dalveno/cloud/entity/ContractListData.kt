/*
 * Holds one contract record as a Kotlin data class, so equals, hashCode, toString, copy and
 * componentN functions are generated from all constructor properties; every property is non-null
 * with no default, so each one must be supplied when an instance is built.
 */
package com.dalveno.cloud.entity

/**
 * statusName is the only var, so it can be reassigned after construction while the numeric status
 * stays fixed; amounts are held as Double, and dates and datetimes are kept as plain strings.
 */
data class ContractListData(
val archiveFlag: Boolean,
val auditBy: String,
val branchId: String,
val brief: String,
val chargeBackFlag: Boolean,
val chargeBy: String,
val code: String,
val createBy: String,
val createDatetime: String,
val currency: String,
val customerContractCode: String,
val customerEnduser: String,
val customerId: String,
val customerPurchaser: String,
val deposit: Double,
val emailRemind: Boolean,
val endDate: String,
val id: String,
val invoiceAmount: Double,
val name: String,
val paidAmount: Double,
val parentCode: String,
val remark: String,
val signDate: String,
val soleContractFlag: Boolean,
val startDate: String,
val status:  Int,
var statusName: String,
val tenantId: String,
val totalCostAmount: Double,
val totalSaleAmount: Double,
val type: Int,
val unpaidAmount: Double,
val updateBy: String,
val updateDatetime: String,
    val chargeByName:String,
    val chargeByPhone:String
)
