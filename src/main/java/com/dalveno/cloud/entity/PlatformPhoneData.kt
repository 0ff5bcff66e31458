/*
 * Wraps one read-only platformPhone string; equality compares only that string.
 */
package com.dalveno.cloud.entity

data class PlatformPhoneData(val platformPhone: String)
