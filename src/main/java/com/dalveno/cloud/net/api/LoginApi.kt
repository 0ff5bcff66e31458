package com.dalveno.cloud.net.api

import com.dalveno.cloud.base.BaseResponse
import com.dalveno.cloud.entity.CityBean
import com.dalveno.cloud.entity.HTBean
import com.dalveno.cloud.entity.HTProjectBean
import com.dalveno.cloud.entity.LoginBean
import com.dalveno.cloud.entity.QdBean
import com.dalveno.cloud.entity.RongBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 登录注册
 *
 */
interface LoginApi {
    //手机号登录
    @FormUrlEncoded
    @POST("common/public/mobileCustomLogin")
    fun phoneLogin(
        @Field("loginId") loginId: String,
        @Field("validateCode") validateCode: String,
    ): Observable<BaseResponse<LoginBean>>

    //账号登录
    @FormUrlEncoded
    @POST("common/public/mobileCustomLogin")
    fun accountLogin(
        @Field("loginId") loginId: String,
        @Field("password") password: String,
    ): Observable<BaseResponse<LoginBean>>

    //忘记密码
    @FormUrlEncoded
    @POST("common/public/resetPasswordByMobile")
    fun forgetPwd(
        @Field("mobile") mobile: String,
        @Field("validateCode") validateCode: String,
        @Field("password") password: String,
    ): Observable<BaseResponse<Any>>

    //注册
    @FormUrlEncoded
    @POST("common/public/register")
    fun toRegister(
        @Field("mobile") mobile: String,
        @Field("validateCode") validateCode: String,
        @Field("company") company: String,
        @Field("position") position: String,
        @Field("channer") channer: String,
        @Field("resource") resource: String
    ): Observable<BaseResponse<Any>>

    //获取验证码
    @FormUrlEncoded
    @POST("common/public/getMobileCaptcha")
    fun getCode(
        @Field("mobile") mobile: String,
    ): Observable<BaseResponse<Any>>

    //获取渠道
    @GET("common/public/findDictParamByType")
    fun getQd(): Observable<BaseResponse<List<QdBean>>>

    //获取城市
    @GET("common/public/findTree")
    fun getCity(): Observable<BaseResponse<CityBean>>

    //获取合同
    @POST("app/saContract/findValidSaContract")
    fun getHT(): Observable<BaseResponse<List<HTBean>>>

    //根据合同获取项目
    @FormUrlEncoded()
    @POST("app/saOtsItem/selectSaOtsItemsVoByContractId")
    fun getHTProject(
        @Field("contractId") contractId: String
    ): Observable<BaseResponse<List<HTProjectBean>>>

    //创建工单
    @FormUrlEncoded
    @POST("app/ticket/tkTicket/addTkTicket")
    fun addTicket(
        @Field("contractId") contractId: String,
        @Field("saOtsItemId") saOtsItemId: String,
        @Field("descr") descr: String,
        @Field("bookDatetime") bookDatetime: String,
        @Field("district") district: String,
        @Field("addressName") addressName: String,
        @Field("address") address: String,
        @Field("contactName") contactName: String,
        @Field("contactPhone") contactPhone: String,
    ): Observable<BaseResponse<Any>>

    //获取群头像成员
    @FormUrlEncoded
    @POST("rong/group/queryGroup")
    fun getGroupMember(@Field("groupId") groupId: String): Observable<BaseResponse<List<RongBean>>>

    /**
     * 获取头像、昵称
     */
    @GET("app/personalCenter/getUsersInfo")
    fun getUserInfo(@Query("ids") ids: String): Observable<BaseResponse<List<RongBean>>>
}
