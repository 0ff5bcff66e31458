package com.dalveno.cloud.entity

/**
 * Login result: user id, API token, IM token and job title.
 */
data class LoginBean(val id: String?, val tocken: String?, val reTocken: String?, val job: String?)
