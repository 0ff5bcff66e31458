/*
 * Mutable data class with four strings: title, text, time and a color value.
 */
package com.dalveno.cloud.entity

data class AnnouncementData(
    var title: String,
    var contenet: String,
    var time: String,
    var color: String
)
