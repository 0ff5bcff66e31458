/*
 * A read-only pair of a name and a time, both kept as plain strings.
 */
package com.dalveno.cloud.entity

data class Time(val name: String,val time:String)
