package com.dalveno.cloud.entity

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 分页查询返回对象
 */
data class PageInfoModel<T> (
    @SerializedName("current") var current: Int,
    var records : ArrayList<T>,
    @SerializedName("pages") var pages: Int,
    @SerializedName("total") var total: Int?
)
