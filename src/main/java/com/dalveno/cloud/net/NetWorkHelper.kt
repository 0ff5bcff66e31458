/*
 * Builds one shared Retrofit instance on first use and creates API implementations from it. Its
 * OkHttp client waits up to 10 s to connect and 30 s to read or write. The logging interceptor is
 * added before HttpInterceptor, so it logs requests without the device and token headers and logs
 * the body that HttpInterceptor rebuilt. The scalars converter comes before Gson, so String and
 * primitive parts are sent as plain text, and every other type goes through Gson.
 */
package com.dalveno.cloud.net

import com.blankj.utilcode.util.AppUtils
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit 配置
 */
class NetWorkHelper private constructor() {
    private val mRetrofit: Retrofit
    /**
     * 用来创建 API的具体接口给活动或者碎片使用
     * @param cls   具体请求的接口类型
     * @return   接口实现
     */
    fun <T> createApi(cls: Class<T>): T {
        return mRetrofit.create(cls)
    }

    companion object {
        /**
         * HttpInterceptor also uses this tag for its debug log lines.
         */
        internal var TAG = "NetHelper"

        /**
         * Volatile makes a fully built instance visible to threads that read it without taking the
         * lock.
         */
        @Volatile
        private var instance: NetWorkHelper? = null

        fun instance(): NetWorkHelper {
            // The second null check inside the lock stops two threads that both saw null from
            // building two clients.
            return instance ?: synchronized(this) {
                instance ?: NetWorkHelper().also { instance = it }
            }
        }
    }

    init {
        //全局配置日志拦截器: bodies carry passwords, codes and tokens, so only debug builds log them

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        val mOkHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(HttpInterceptor)
            .build()
        /**
         * 全局配置retrofit
         */

        mRetrofit = Retrofit.Builder()
            .baseUrl("http://api.example:8080/client-service/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Plain text for the number and text parts of a multipart form (FaultApi's reports)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(mOkHttpClient)
            .build()
    }
}
