/*
 * Turns a Retrofit RxJava call that emits BaseResponse into success and failure callbacks. While
 * the call runs, a progress indicator is shown if the context is a BaseActivity. A code of "200"
 * passes the data to onSuccess. Any other code, or a stream error, calls the onFailure lambda
 * first and then the overridable onFailure, whose base version hides the progress.
 */
package com.dalveno.cloud.net

import android.content.Context
import android.util.Log

import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.base.BaseResponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class NetObserver<T>(
    val context: Context? = null,
    private val onSuccess: ((data: T) -> Unit)? = null,
    private val onFailure: ((errorMsg: String) -> Unit)? = null
) : Observer<BaseResponse<T>> {

    override fun onSubscribe(d: Disposable) {
        if (!d.isDisposed && context != null && context is BaseActivity) {
            context.showProgress()
        }
    }

    override fun onNext(res: BaseResponse<T>) {
        when (res.code) {
            "200" -> {
                onSuccess?.invoke(res.data as T)
            }
            else -> {
                Log.e("NetObserver", "the res code= " + res.code + ",msg=" + res.message)
                onFailure?.invoke(res.message ?: "")
                onFailure(ResponseException(res), res.code, res.message)
            }
        }
    }

    override fun onError(e: Throwable) {
        Log.e("NetObserver", "onError=$e")
        val errorMsg = RxExceptionUtil.exceptionHandler(e,"")
        onFailure?.invoke(errorMsg)
        // "-1" marks failures that carry no server code.
        onFailure(e, "-1", errorMsg)
    }

    /**
     * After an error, RxJava never calls onComplete, so an override that skips super leaves the
     * progress shown.
     */
    protected open fun onFailure(e:Throwable,code:String?,errorMsg: String?){
        if (context != null && context is BaseActivity) {
            context.hidProgress()
        }
    }

    override fun onComplete() {
        if (context != null && context is BaseActivity) {
            context.hidProgress()
        }
    }
}
