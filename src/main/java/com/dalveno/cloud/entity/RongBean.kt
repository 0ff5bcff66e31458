package com.dalveno.cloud.entity

/**
 * A chat member's name and avatar.
 */
data class RongBean(val id: String?, val name: String?, val headImgUrl: String?)
