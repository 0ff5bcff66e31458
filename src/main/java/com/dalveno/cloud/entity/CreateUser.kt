/*
 * Holds ten read-only properties, and the generated equals and hashCode compare all of them.
 */
package com.dalveno.cloud.entity

data class CreateUser(
    val age: Int,
    val createDatetime: String,
    val email: String,
    val gender: Int,
    val id: String,
    val loginId: String,
    val mobile: String,
    val realName: String,
    val status: Int,
    val userName: String
)
