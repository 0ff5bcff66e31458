/*
 * Bundles a MobileAppChangelog with a needUpgrade flag; equality compares both fields.
 */
package com.dalveno.cloud.entity

data class UpdateData(val mobileAppChangelog: MobileAppChangelog, val needUpgrade: Boolean)
