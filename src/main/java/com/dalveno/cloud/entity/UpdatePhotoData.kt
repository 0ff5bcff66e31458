/*
 * Holds a path string with an isAdd flag; both fields can be reassigned.
 */
package com.dalveno.cloud.entity

data class UpdatePhotoData(
    var path: String,
    var isAdd: Boolean
)
