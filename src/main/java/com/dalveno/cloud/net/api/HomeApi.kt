package com.dalveno.cloud.net.api

import com.dalveno.cloud.base.BaseResponse
import com.dalveno.cloud.entity.AnnouncementListData
import com.dalveno.cloud.entity.PageInfoModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *首页
 *
 */
interface HomeApi {
    //banner
    @POST("app/banner/banner")
    fun getBanner(@Query("platformType") platformType: Int): Observable<BaseResponse<Any>>

    //查看所有未读通知
    @GET("common/message/affiche/selectByPageForClient")
    fun selectByPageForClient(@Query("pageSize") pageSize: Int): Observable<BaseResponse<Any>>

    //通知列表
    @GET("common/message/affiche/selectByPage")
    fun getAnnouncementList(
        @Query("pageSize") pageSize: Int,
        @Query("pageNumber") pageNumber: Int,
        @Query("platform") platform: Int,
        @Query("type") type: String
    ): Observable<BaseResponse<PageInfoModel<AnnouncementListData>>>

    //通知详情及已读
    @GET("common/message/affiche/read")
    fun getAnnouncementDetail(@Query("id") id: String): Observable<BaseResponse<Any>>
}
