/*
 * Declares the Retrofit endpoints behind the personal-center screens, each returning an RxJava
 * Observable that wraps the server's BaseResponse envelope. Most calls send form-encoded fields.
 * Avatar upload instead sends a RequestBody the caller builds as the raw body. The user-info,
 * logout and service-phone calls take no parameters. The calls share no state. getPhoneCode posts
 * to the same captcha path as LoginApi.getCode but adds captchaName and phoneLoginFlag fields.
 */
package com.dalveno.cloud.net.api

import com.dalveno.cloud.base.BaseResponse
import com.dalveno.cloud.entity.ContractData
import com.dalveno.cloud.entity.PlatformPhoneData
import com.dalveno.cloud.entity.UserCenterData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations. The paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance creates it.
 */
interface MineCenterApi {
    //修改头像
    @POST("app/Login/uploadAvatar")
    fun updatePhoto(
        @Body body: RequestBody
    ): Observable<BaseResponse<Any>>

    //个人中心数据
    @GET("app/personalCenter/getPersonalCenterUserInfo")
    fun getUserInfo(): Observable<BaseResponse<UserCenterData>>

    //获取合同
    @FormUrlEncoded
    @POST("app/personalCenter/showContract")
    fun getContract(@Field("customerId") customerId: String): Observable<BaseResponse<ContractData>>

    //退出登录
    @POST("app/Login/customLogout")
    fun loginOut(): Observable<BaseResponse<Any>>

    //修改密码
    @FormUrlEncoded
    @POST("app/personalCenter/restCustomPassword")
    fun updatePassword(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String,
    ): Observable<BaseResponse<Any>>

    //获取客服电话
    @POST("app/about/platformPhone")
    fun getTel(): Observable<BaseResponse<PlatformPhoneData>>

    //获取验证码
    @FormUrlEncoded
    @POST("common/public/getMobileCaptcha")
    fun getPhoneCode(
        @Field("mobile") mobile: String,
        @Field("captchaName") captchaName: String,
        @Field("phoneLoginFlag") phoneLoginFlag: String
    ): Observable<BaseResponse<Any>>

    //修改手机号
    @FormUrlEncoded
    @POST("app/personalCenter/changeMobile")
    fun alertPhone(
        @Field("mobile") mobile: String,
        @Field("validateCode") validateCode: String
    ): Observable<BaseResponse<Any>>
}
