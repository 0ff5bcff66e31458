package com.dalveno.cloud.net.api

import com.dalveno.cloud.base.BaseResponse
import com.dalveno.cloud.entity.AgingProgressData
import com.dalveno.cloud.entity.FileData
import com.dalveno.cloud.entity.OrderManageListData
import com.dalveno.cloud.entity.PageInfoModel
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *服务工单
 *
 */
interface OrderApi {
    //获取工单详情
    @GET("app/ticket/tkTicket/selectTkTicketById")
    fun getOrderDetail(@Query("id") id: String): Observable<BaseResponse<OrderManageListData>>

    //获取工单列表
    @FormUrlEncoded
    @POST("app/ticket/tkTicket/selectTkTicketPage")
    fun getOrderList(
        @Field("pageSize") pageSize: Int,
        @Field("pageNumber") pageNumber: Int,
        @Field("code") code: String,
        @Field("ticketType") ticketType: Int,
        @Field("status") status: Int,
        @Field("group") group: Boolean
    ): Observable<BaseResponse<PageInfoModel<OrderManageListData>>>

    //工单进度
    @FormUrlEncoded
    @POST("app/ticket/tkTicket/getTicketProcessTime")
    fun getOrderProgress(@Field("id") id: String): Observable<BaseResponse<AgingProgressData>>

    //工单评价
    @FormUrlEncoded
    @POST("app/ticket/tkTicket/commentTkTicket")
    fun commitEvaluate(
        @Field("id") id: String,
        @Field("customerScore1") customerScore1: Int,
        @Field("customerScore2") customerScore2: Int,
        @Field("customerScore3") customerScore3: Int,
        @Field("comment") comment: String
    ): Observable<BaseResponse<Any>>

    //工单投诉
    @FormUrlEncoded
    @POST("app/ticket/tkTicket/complaintTkTicket")
    fun commitComplaint(
        @Field("id") id: String,
        @Field("serviceScore") serviceScore: Int,
        @Field("serviceComment") serviceComment: String,
        @Field("engineerScore") engineerScore: Int,
        @Field("engineerComment") engineerComment: String
    ): Observable<BaseResponse<Any>>

    //同意离场
    @FormUrlEncoded
    @POST("app/ticket/tkTicket/doAgreeLeave")
    fun agreeLeave(@Field("id") id: String): Observable<BaseResponse<Any>>

    //获取文件
    @FormUrlEncoded
    @POST("app/assistant/attachmentClient/selectByRecordId")
    fun getOrderFile(
        @Field("moduleCode") moduleCode: String,
        @Field("funcCode") funcCode: String,
        @Field("recordId") recordId: String
    ): Observable<BaseResponse<List<FileData>>>

    //上传文件
    @POST("app/assistant/attachmentClient/upload")
    fun updatePicture(@Body body: RequestBody): Observable<BaseResponse<Any>>
}
