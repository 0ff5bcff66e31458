/*
 * Data class that wraps a single read-only list of Time values.
 */
package com.dalveno.cloud.entity

data class AgingProgressData(val timeList: List<Time>)
