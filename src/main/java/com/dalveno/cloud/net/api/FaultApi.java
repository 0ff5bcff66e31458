package com.dalveno.cloud.net.api;

import com.dalveno.cloud.base.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit endpoints for fault reporting; each Observable sends its request only when subscribed,
 * and again on every new subscription.
 */
public interface FaultApi {
    /**
     * 根据客户id 获取产品类型
     *
     * @param saContractId
     * @return
     */
    @FormUrlEncoded
    @POST("app/reportObstacleEvent/selectDeviceTypeByCustomer")
    Observable<BaseResponse<Object>> getProdutTypes(@Field("saContractId") long saContractId);

    /**
     * 根据产品类型 获取 产品子类型
     *
     * @param deviceTypeId
     * @return
     */
    @FormUrlEncoded
    @POST("app/reportObstacleEvent/selectDeviceSubTypeByCustomer")
    Observable<BaseResponse<Object>> getProdutChildTypes(@Field("deviceTypeId") long deviceTypeId);


    /**
     * 故障申报 获取故障现象
     *
     * @param catalogId      品类id (产品子类型id)
     * @param saContractId   客户id
     * @return
     */
    @FormUrlEncoded
    @POST("app/reportObstacleEvent/selectErrorByCatalogId")
    Observable<BaseResponse<Object>> getPhenomena(@Field("catalogId") long catalogId, @Field("saContractId") long saContractId);


    /**
     * 根据产品id 获取客户信息
     *
     * @param serialNo
     * @return
     */
    @FormUrlEncoded
    @POST("app/reportObstacleEvent/selectBySerialNo")
    Observable<BaseResponse<Object>> getBySerial(@Field("serialNo") String serialNo);

    /**
     * 根据出厂编码 获取客户信息
     *
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("app/reportObstacleEvent/selectByCode")
    Observable<BaseResponse<Object>> getByCode(@Field("code") String code);

    /**
     * 根据地址 获取地址列表
     *
     * @param address
     * @return
     */
    @FormUrlEncoded
    @POST("app/reportObstacleEvent/selectPrsiteByAddress")
    Observable<BaseResponse<Object>> getAddrs(@Field("address") String address);

    /**
     * 提交故障申报
     *
     * @param serialNo                产品id (根据产品id搜索 需要这个 需要传填)
     * @param faultPhenomenonId     故障现象ID (数字 故障现象id)
     * @param otherFaultPhenomenonName
     * @param userId              用户ID 数字用户Id
     * @param userName          用户名 (用户名)
     * @param phone               电话
     * @param prsiteId            地址id (地址ID)
     * @param prsiteName            地址名   (地址名)
     * @param address             详细地址
     * @param remark                备注
     * @param mode                模式(1:默认 2:其他)
     * @param files                 图片, each a "files" part (MultipartBody.Part.createFormData)
     * @return
     */
    @Multipart
    @POST("app/reportObstacleEvent/save")
    Observable<BaseResponse<Object>> submitBySerial(@Part("serialNo") long serialNo,

                                                            @Part("faultPhenomenonId") long faultPhenomenonId,

                                                            @Part("otherFaultPhenomenonName") String otherFaultPhenomenonName,

                                                            @Part("userId") long userId,

                                                            @Part("userName") String userName,

                                                            @Part("phone") String phone,

                                                            @Part("prsiteId") String prsiteId,

                                                            @Part("prsiteName") String prsiteName,

                                                            @Part("address") String address,

                                                            @Part("remark") String remark,

                                                            @Part("mode") int mode,

                                                            @Part MultipartBody.Part... files);

    /**
     * 提交故障申报
     *
     * @param saContractId            客户id
     * @param deviceTypeId            产品类型id
     * @param catalogId               产品子类型id
     * @param faultPhenomenonId     故障现象ID (数字 故障现象id)
     * @param otherFaultPhenomenonName
     * @param userId              用户ID 数字用户Id
     * @param userName          用户名 (用户名)
     * @param phone               电话
     * @param prsiteId            地址id (地址ID)
     * @param prsiteName            地址名   (地址名)
     * @param address             详细地址
     * @param remark                备注
     * @param mode                模式(1:默认 2:其他)
     * @param files                 图片, each a "files" part (MultipartBody.Part.createFormData)
     * @return
     */
    @Multipart
    @POST("app/reportObstacleEvent/saveByAddress")
    Observable<BaseResponse<Object>> submitByAddr(@Part("saContractId") long saContractId,

                                                            @Part("deviceTypeId") long deviceTypeId,

                                                            @Part("catalogId") long catalogId,

                                                            @Part("faultPhenomenonId") long faultPhenomenonId,

                                                            @Part("otherFaultPhenomenonName") String otherFaultPhenomenonName,

                                                            @Part("userId") long userId,

                                                            @Part("userName") String userName,

                                                            @Part("phone") String phone,

                                                            @Part("prsiteId") String prsiteId,

                                                            @Part("prsiteName") String prsiteName,

                                                            @Part("address") String address,

                                                            @Part("remark") String remark,

                                                            @Part("mode") int mode,

                                                            @Part MultipartBody.Part... files);


}
