/*
 * Base fragment that keeps its host BaseActivity, tracks whether its view exists and whether it
 * was marked visible, and runs Observable<BaseResponse<T>> requests through NetObserver. runRx and
 * runRxLoading subscribe with the same scheduler and lifecycle chain. runRxLoading differs by
 * giving NetObserver the host activity instead of null, and by taking a success callback with a
 * nullable value. On failure, each lets NetObserver handle the error first, then shows the message
 * through the host's showError, or logs when the host is not a BaseActivity.
 */
package com.dalveno.cloud.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.dalveno.cloud.net.NetObserver
import com.dalveno.cloud.net.RxSchedulers
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable

open class BaseFragment : Fragment() {

    /**
     * Set only in onAttach when the context is a BaseActivity; reading it under any other host
     * throws, since lateinit has no default.
     */
    lateinit var mBaseContext: BaseActivity
        protected set
    protected var isLoaded = false
    /**
     * Holds the latest value passed to setUserVisibleHint and stays false until that is called.
     */
    protected var isShowToUser = false
    protected var isViewCreate = false // 界面创建标志
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            this.mBaseContext = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreate = true
    }


    /**
     * @param isVisibleToUser true 等会儿当前Fragment得到了用户可见、用户可以看到它
     * false 等会儿当前的Fragment是不可见的、用户看不到的
     * isVisibleToUser = false
     * 等会儿当前用户正在看的一个Fragment、等会儿把它进行隐藏起来、再去展示另一个Fragment的内容
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShowToUser = isVisibleToUser
    }

    protected fun <T> runRx(
        observable: Observable<BaseResponse<T>>,
        onSuccess: (data: T) -> Unit,
        onFailure: ((String?) -> Unit)? = null
    ) {
        // Work runs on io and results arrive on ui. AutoDispose ends the stream with the
        // fragment's lifecycle, so no callbacks arrive after that.
        observable.subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle))
            )
            .subscribe(object : NetObserver<T>(null, onSuccess, onFailure) {
                // Runs after NetObserver's own failure handling; activity is null once the
                // fragment is detached, which lands in the log branch.
                override fun onFailure(e: Throwable, code: String?, errorMsg: String?) {
                    super.onFailure(e, code, errorMsg)
                    if (activity is BaseActivity) {
                        (activity as BaseActivity).showError(errorMsg)
                    } else {
                        Log.e("BaseFragment", "the attach activity is not BaseActivity=$activity")
                    }
                }
            })
    }

    /**
     * Two-argument calls resolve here, since Kotlin prefers the overload that needs no default; it
     * passes null as onFailure.
     */
    protected fun <T> runRxLoading(observable: Observable<BaseResponse<T>>, onSuccess: (data: T?) -> Unit) =
        runRxLoading(observable, onSuccess, null)

    protected fun <T> runRxLoading(
        observable: Observable<BaseResponse<T>>,
        onSuccess: (data: T?) -> Unit,
        onFailure: ((String?) -> Unit)? = null
    ) {
        // Same chain as runRx, but NetObserver gets the activity, which may be null if the
        // fragment is detached.
        observable.subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle))
            )
            .subscribe(object : NetObserver<T>(activity, onSuccess, onFailure) {
                override fun onFailure(e: Throwable, code: String?, errorMsg: String?) {
                    super.onFailure(e, code, errorMsg)
                    if (activity is BaseActivity) {
                        (activity as BaseActivity).showError(errorMsg)
                    } else {
                        Log.e("BaseFragment", "the attach activity is not BaseActivity=$activity")
                    }
                }
            })
    }


}
