/*
 * Pairs a name with a selection flag; both can be reassigned in place.
 */
package com.dalveno.cloud.entity

data class OrderSelectTypeData(
    var name: String,
    var isSelect: Boolean
)
