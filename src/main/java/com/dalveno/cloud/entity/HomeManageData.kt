/*
 * Pairs an Int resId with a String name, and both stay reassignable.
 */
package com.dalveno.cloud.entity

 data class  HomeManageData(  var resId : Int, var name : String)
