/*
 * Abstract base activity that subclasses fill in with a layout id, a content callback and an
 * optional toolbar, while it handles status-bar styling, back-key routing and three reusable tip
 * dialogs. The Rx runners subscribe on io, deliver on ui, are disposed through AutoDispose with
 * the lifecycle, and show the error tip when a request fails. The download flow checks storage
 * permissions first, or requests them and stops there. It then fetches the URL with OkHttp and
 * streams the body to external storage on the callback thread. Progress and the ResPonse result
 * are posted to the UI thread.
 */
package com.dalveno.cloud.base

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ScreenUtils
import com.example.basecomponent.TipDialog
import com.gyf.immersionbar.ImmersionBar
import com.dalveno.cloud.R
import com.dalveno.cloud.net.NetObserver
import com.dalveno.cloud.net.RxSchedulers
import com.dalveno.cloud.util.ResPonse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Subclasses supply the layout id, the code run once the layout is set, and a toolbar or null when
 * there is none.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getContentId(): Int
    abstract fun onContentCreate(savedInstanceState: Bundle?)
    abstract fun getToolbar(): Toolbar?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: onContentCreateBefore runs before the layout is set, getToolbar is called
        // only after setContentView so it can return a view from that layout, and the screen size
        // is filled in before onContentCreate so subclasses never see the 720/1920 defaults.
        super.onCreate(savedInstanceState)
        onContentCreateBefore()
        setContentView(getContentId())
        getToolbar()?.setNavigationOnClickListener {
            onBackKeyDown()
        }
        screenWidth = ScreenUtils.getScreenWidth()
        screenHeight = ScreenUtils.getScreenHeight()
        onContentCreate(savedInstanceState)
    }

    /**
     * Placeholder values that onCreate replaces with the real screen size.
     */
    var screenWidth = 720
    var screenHeight = 1920
    open fun onContentCreateBefore() {}
    /**
     * The return value becomes onKeyDown's result for the back key, so the default false reports
     * the key as not consumed even though onBackPressed has already run.
     */
    protected open fun onBackKeyDown(): Boolean{
        onBackPressed()
        return false
    }

    /**
     * Inside this function, ImmersionBar.with refers to the library class, not to this same-named
     * method.
     */
    fun ImmersionBar(color: Int) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(color)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .init()
    }

    open fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the platform has no such dimen, and in that case the method
        // returns 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    open fun setStatusBarTransparent(){
        setStatusBarTransparent(false)
    }

    /**
     * Traced example: setStatusBarTransparent() passes a transparent background, no system-window
     * fitting and light font (isBlack false) to the three-argument setStatusBar.
     */
    open fun setStatusBarTransparent(isBlack: Boolean){
        setStatusBar(android.R.color.transparent, false, isBlack)
    }

    /**
     * Passes white as the background and true as txtblack, so the status bar gets dark text.
     */
    open fun setStatusBarLightFont(){
        setStatusBar(R.color.colorWhite,true)
    }

    open fun setStatusBar(backColor: Int, txtblack: Boolean){
        setStatusBar(backColor, true, txtblack);
    }

    open fun setStatusBarLightFont(immersionBar: ImmersionBar){
        setStatusBar(R.color.colorWhite,true,immersionBar)
    }

    open fun setStatusBar(backColor: Int, txtblack: Boolean, immersionBar: ImmersionBar){
        setStatusBar(backColor, true, txtblack,immersionBar)
    }

    open fun setStatusBar(backColor: Int, fitStatusbar: Boolean, txtblack: Boolean){
        val immersionBar = ImmersionBar.with(this)
        setStatusBar(backColor, fitStatusbar, txtblack,immersionBar)
    }

    /**
     * Every setStatusBar overload ends here; the caller-supplied or freshly created ImmersionBar
     * gets the colour, the fitting flag and dark-font flag, and keyboard handling is enabled
     * before init applies it.
     */
    open fun setStatusBar(backColor: Int, fitStatusbar: Boolean, txtblack: Boolean, immersionBar: ImmersionBar){
        immersionBar.statusBarColor(backColor)
        immersionBar.fitsSystemWindows(fitStatusbar)
            .statusBarDarkFont(txtblack)
            .keyboardEnable(true)
            .init();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Reads the key code from the event rather than the keyCode parameter; only the back key
        // is rerouted.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
              return onBackKeyDown()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each dialog is built on first use and reused afterwards; later calls only update its text.
     */
    private var progressDialog: TipDialog? = null
    private var successDialog: TipDialog? = null
    private var errorDialog: TipDialog? = null

    /**
     * The progress dialog has no timer and stays open until hidProgress or onStop.
     */
    fun showProgress(tipWord: String? = null) {
        if (progressDialog == null) {
            progressDialog = TipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(tipWord)
                .create()
        } else {
            progressDialog?.update(tipWord)
        }
        progressDialog?.show()
    }

    fun showSuccess(tipWord: String? = "", delay: Long = 1500) {
        if (successDialog == null) {
            successDialog = TipDialog.Builder(this)
                .setIconType(2)
                .setTipWord(tipWord)
                .create()
        } else {
            successDialog?.update(tipWord)
        }
        // When the dialog is already showing, the text is updated but no new timer starts. A call
        // at 0 ms and another at 1000 ms, both with 1500 ms, close it at 1500 ms.
        if (successDialog?.isShowing!!) {
            return
        }
        successDialog?.show()
        // The timer waits on io and dismisses on the UI thread. AutoDispose ends it with the
        // activity lifecycle, so it does not outlive the activity.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this)
                )
            )
            .subscribe {
                successDialog?.dismiss()
            }

    }

    /**
     * Behaves like showSuccess, including the early return that leaves the first timer in charge.
     */
    fun showError(tipWord: String? = "", delay: Long = 1500) {
        if (errorDialog == null) {
            errorDialog = TipDialog.Builder(this)
                .setIconType(3)
                .setTipWord(tipWord)
                .create()
        } else {
            errorDialog?.update(tipWord)
        }
        if (errorDialog?.isShowing!!) {
            return
        }
        errorDialog?.show()

        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this)
                )
            )
            .subscribe {
                errorDialog?.dismiss()
            }
    }

    fun hidProgress() {
        progressDialog?.dismiss()
    }


    /**
     * Closes all three tip dialogs whenever the activity stops.
     */
    override fun onStop() {
        super.onStop()
        hidProgress()
        errorDialog?.dismiss()
        successDialog?.dismiss()
    }

    /**
     * Differs from runRxLoading only in passing null instead of this activity as NetObserver's
     * first argument. After NetObserver's own failure handling, the error tip shows the server
     * message.
     */
    protected fun<T> Observable<BaseResponse<T>>.runRx(
        onSuccess: ((T) -> Unit)?,
        onFailure: ((String) -> Unit)? = null
    ) {

        subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        lifecycle
                    )
                )
            )
            .subscribe(object : NetObserver<T>(
                null,
                onSuccess,
                onFailure
            ) {
                override fun onFailure(e: Throwable, code: String?, errorMsg: String?) {
                    super.onFailure(e, code, errorMsg)
                    showError(errorMsg)
                }
            })



    }

    /**
     * Same chain as runRx, but hands this activity to NetObserver.
     */
    protected fun<T> Observable<BaseResponse<T>>.runRxLoading(
        onSuccess: ((T) -> Unit)?,
        onFailure: ((String) -> Unit)? = null
    ) {

        subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        lifecycle
                    )
                )
            )
            .subscribe(object : NetObserver<T>(
                this@BaseActivity,
                onSuccess,
                onFailure
            ) {
                override fun onFailure(e: Throwable, code: String?, errorMsg: String?) {
                    super.onFailure(e, code, errorMsg)
                    showError(errorMsg)
                }
            })



    }

    /**
     * Without these JvmName values, the one-callback extension and runRxLoadingOf would compile to
     * the same JVM signature (Observable, Function1). runRxOf and the runRx extension would also
     * collide, as (Observable, Function1, Function1).
     */
    @JvmName("runRxLoadingOnSuccess")
    protected fun <T> Observable<BaseResponse<T>>.runRxLoading(onSuccess: (T) -> Unit) = runRxLoading(onSuccess, null)

    @JvmName("runRxOf")
    protected fun <T> runRx(observable: Observable<BaseResponse<T>>, onSuccess: ((T) -> Unit)?, onError: ((String) -> Unit)? = null) =
        observable.runRx(onSuccess, onError)

    @JvmName("runRxLoadingOf")
    protected fun <T> runRxLoading(observable: Observable<BaseResponse<T>>, next: (T) -> Unit) = observable.runRxLoading(next, null)

    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        // Always passes true, so the task moves back even when this activity is not the task root.
        return super.moveTaskToBack(true)
    }

    @JvmField
    val FILE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * A new dialog replaces this one on every permitted startDownload.
     */
    var proDialog: ProgressDialog? = null

    open fun startDownload(downloadUrl: String?, resPonse: ResPonse<String>) {
        // If any storage permission is missing, permissions are requested with code 20013 and
        // nothing is downloaded during this call.
        if (checkPermission(this, * FILE_PERMISSIONS)) {
            proDialog = ProgressDialog(this)
            proDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            proDialog?.setMessage("正在下载")
            proDialog?.setCancelable(false)
            okHttpDownload(downloadUrl, resPonse)
        } else {
            //若没被允许则去请求权限
            applyPermissions(
                this, 20013,
                * FILE_PERMISSIONS
            )
        }
    }

    open fun applyPermissions(
        context: Context?,
        requestCode: Int,
        vararg permissions: String?
    ) {
        Log.i("applyPermissions", String.format("requestCode:%s,permissions:%s", requestCode, permissions));
        val mPermissionList = LinkedList<String?>()
        // Below API 23, permissions are granted at install time, so nothing is requested. Above
        // it, only permissions not yet granted are requested; the context must be an Activity for
        // the cast.
        if (Build.VERSION.SDK_INT >= 23) {
            for(i in permissions.indices){
                val permission = permissions[i]
                if (!checkPermission(context,permission)) {
                    mPermissionList.add(permission)
                }
            }
            Log.i("applyPermissions", "mPermissionList:" + mPermissionList.size)
            if (!mPermissionList.isEmpty() ) {
                //请求权限方法
                Log.i(
                    "applyPermissions",
                    "请求权限方法:" + mPermissionList.size
                )
                val requestPermissions = mPermissionList.toTypedArray()
                ActivityCompat.requestPermissions(context as Activity, requestPermissions, requestCode)
            }
        }
    }

    protected open fun okHttpDownload(downloadUrl: String?, resPonse: ResPonse<String>) {
        // Builds a new client for each download. The callbacks run on an OkHttp worker thread, so
        // saveFile starts off the UI thread.
        val client: OkHttpClient = OkHttpClient.Builder().build()
        val request: Request = Request.Builder().url(downloadUrl).get().build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("tag", "onFailure: " + e.message)
                proDialog?.dismiss()
                resPonse.doError(downloadUrl)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e("tag", "onResponse: $response")
                // An error status (404, 500) is a failed download, not a file to keep.
                if (!response.isSuccessful) {
                    response.close()
                    // Sends the error status through the same failure path, which closes the
                    // dialog and passes the URL to doError.
                    onFailure(call, IOException("HTTP " + response.code()))
                    return
                }
                val body: ResponseBody = response.body() ?: throw NullPointerException()
                val inputStream: InputStream = body.byteStream()
                // contentLength is -1 when the server sends no length; saveFile handles that case.
                saveFile(inputStream, getSaveFilePath(downloadUrl), body.contentLength(),resPonse)
            }
        })
    }

    open fun getSaveFilePath(fileUrl: String?): String? {
        //取文件名最后一个斜杠之后的内容
        val fileName = fileUrl?.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length)

        val sdcardPath = Environment.getExternalStorageDirectory().absolutePath
        val sdcardPathDir = sdcardPath + File.separator + "shanxing"
        val file = File(sdcardPathDir)
        // Creates the folder so that createNewFile in saveFile has a parent directory.
        if (!file.exists()) {
            file.mkdirs()
        }
        return sdcardPathDir + File.separator + fileName
    }

    open fun saveFile(inputStream: InputStream, filePath: String?, totalLength: Long,resPonse: ResPonse<String>) {
        // Progress-dialog calls are posted to the UI thread because this method runs on the OkHttp
        // thread.
        runOnUiThread {
            proDialog?.max = totalLength.toInt()
            proDialog?.show()
        }
            var fos: FileOutputStream? = null
            try {
                val file = File(filePath)
                Log.i("BaseActivity", "文件保存路径：${filePath} 文件是否存在：${file.exists()}")
                if (!file.exists()) {
                    file.createNewFile()
                }else{
                    // An existing file at least as long as the download counts as already present.
                    // It is kept, and doError gets its path. A shorter file, or any file when the
                    // length is unknown (-1), is deleted and downloaded again.
                    if(totalLength >= 0 && file.length()>=totalLength){
                        inputStream.close()
                        Log.i("BaseActivity", "runOnUiThread：")
                        runOnUiThread {
                            Log.i("BaseActivity", "runOnUiThread proDialog：$proDialog")
                            proDialog?.dismiss()
                            Log.i("BaseActivity", "runOnUiThread dismiss：")
                            resPonse.doError(filePath)
                        }
                        return
                    }else{
                        file.delete()
                    }
                }
                fos = FileOutputStream(file)
                // Each 10 KB read writes a chunk and posts the running total. For a 25,600-byte
                // body read in full chunks, progress goes 10240, 20480, 25600.
                val buffer = ByteArray(1024 * 10)
                var len = -1

                var total: Long = 0
                while (inputStream.read(buffer).also { len = it } != -1) {
                    fos.write(buffer, 0, len)
                    total += len.toLong()
                    // The lambda would otherwise capture the var total itself, which keeps
                    // changing before the posted update runs.
                    val finalTotal: Long = total
                    runOnUiThread {
                        proDialog?.setProgress(finalTotal.toInt())
                    }
                }
                inputStream.close()
                fos.close()
                // doSuccess receives the saved path only after both streams are closed.
                runOnUiThread {
                    proDialog?.dismiss()
                    resPonse.doSuccess(filePath)
                }

            } catch (e: Exception) {
                // Any failure while writing reports the exception text to doError instead of a
                // path.
                e.printStackTrace()
                runOnUiThread {
                    proDialog?.dismiss()
                    resPonse.doError(e.toString())
                }
                fos?.close()
                inputStream.close()
            }

    }

    /**
     * 判断全部权限是否已授予
     * @param context
     * @param permissions 多个权限数组
     * @return
     */
    open fun checkPermission(context: Context?, vararg permissions: String?): Boolean {

        // The null check sits inside the loop, so an empty permission list returns true even with
        // a null context. The first permission not granted returns false.
        for (perm in permissions) {
            if (context == null) throw NullPointerException()
            val result = ActivityCompat.checkSelfPermission(context, perm!!)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
