/*
 * Sets up app-wide services when the process starts: default pull-to-refresh header and footer at
 * construction time, then in onCreate the utility library, Rong IM, crash capture, analytics and
 * share platform keys, the map SDK with BD09LL coordinates, an incoming-call listener and the X5
 * web kernel. Incoming calls go from RongCallClient to the listener, which passes the session to
 * startVoIPActivity to build an intent for this package's own call screens. Chat user info is
 * fetched lazily: the user-info provider calls findUserById, which queries the server through
 * runRx and puts the result into Rong's cache. Being logged in on another device clears login
 * state and sends the home activity to the login screen.
 */
package com.dalveno.cloud.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.multidex.MultiDexApplication
import cn.rongcloud.rtc.utils.FinLog
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.dalveno.cloud.R
import com.dalveno.cloud.java.activities.JavaHomeActivity
import com.dalveno.cloud.java.moudle.MyExtensionModule
import com.dalveno.cloud.net.NetObserver
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.RxSchedulers
import com.dalveno.cloud.net.api.LoginApi
import com.dalveno.cloud.ui.LoginActivity
import com.dalveno.cloud.util.CrashHandler
import com.dalveno.cloud.util.DataStoreUtil
import com.dalveno.cloud.util.MyLog
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.ycbjie.webviewlib.utils.X5WebUtils
import io.reactivex.Observable
import io.rong.callkit.RongCallAction
import io.rong.calllib.IRongReceivedCallListener
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.common.RLog
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

class MyApplication : MultiDexApplication() {

    init {
        // The creators are static defaults, so setting them in the constructor makes them apply to
        // every SmartRefreshLayout built later, before any activity exists; each header creation
        // also turns off load-more on that layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            layout.setEnableLoadMore(false) //禁止上提加载更多
            layout.setEnableAutoLoadMore(false) //禁止自动加载更多
            layout.setEnableHeaderTranslationContent(true) //允许移动内容
            MaterialHeader(context).apply {
                setShowBezierWave(false)  //隐藏贝塞尔波浪
                setColorSchemeResources(R.color.colorAccent, R.color.color28282C)
            }
        }
        // The footer is still registered even though the header creator disables load-more, so any
        // layout that turns load-more back on gets this classic footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
            //指定全局为经典Footer
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    override fun onCreate() {
        // Utils.init must run before the ToastUtils, ActivityUtils and PermissionUtils calls below
        // and in the callbacks, because that library needs the application set first.
        super.onCreate()
        //初始化工具类
        Utils.init(this)

        //融云初始化
        initRIM()
        //crash收集
        CrashHandler.getInstance().init(applicationContext)
        //友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(true) //正式打包时请去除
        //微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")

        //初始化百度地图
        SDKInitializer.initialize(this)
        //设置坐标系
        SDKInitializer.setCoordType(CoordType.BD09LL)

        //rc融云音视频回调
        val listener: IRongReceivedCallListener = object : IRongReceivedCallListener {
            // The two callbacks differ only in the permission flag they pass; they pass the
            // application context, which is why startVoIPActivity has to add
            // FLAG_ACTIVITY_NEW_TASK.
            override fun onReceivedCall(callSession: RongCallSession) {
                MyLog.i("MyApplication", "onReceivedCall")
                startVoIPActivity(applicationContext, callSession, false)
            }

            override fun onCheckPermission(callSession: RongCallSession) {
                Log.d("VoIPReceiver", "onCheckPermissions")
                startVoIPActivity(applicationContext, callSession, true)
            }
        }
        Log.e("VoIPReceiver", "setReceivedCallListener")
        // Registered after initRIM, so RongIM.init has already run by the time the listener is
        // set.
        RongCallClient.setReceivedCallListener(listener)

        //X5内核初始化
        initQbSdk()
    }

    /**
     * Picks one of four call actions from the conversation type and the media type. Example: a
     * GROUP session with VIDEO media yields MULTIVIDEO, and a PRIVATE session with audio media
     * falls to the else branch and yields SINGLEAUDIO.
     */
    private fun startVoIPActivity(
        context: Context,
        callSession: RongCallSession,
        startForCheckPermissions: Boolean
    ) {
        RLog.d("VoIPReceiver", "startVoIPActivity")
        FinLog.d("VoIPReceiver", "startVoIPActivity")
        val intent: Intent
        // DISCUSSION, GROUP and NONE count as multi-party, and every other type takes the
        // single-party branch; both branches put the same extras: the session, the incoming-call
        // action name and the checkPermissions flag.
        if (callSession.conversationType === Conversation.ConversationType.DISCUSSION || callSession.conversationType === Conversation.ConversationType.GROUP || callSession.conversationType === Conversation.ConversationType.NONE) {
            val action =
                if (callSession.mediaType === RongCallCommon.CallMediaType.VIDEO) "io.rong.intent.action.voip.MULTIVIDEO" else "io.rong.intent.action.voip.MULTIAUDIO"
            intent = Intent(action)
            intent.putExtra("callSession", callSession)
            intent.putExtra(
                "callAction",
                RongCallAction.ACTION_INCOMING_CALL.name
            ) //接听方来电，callAction 为 RongCallAction.ACTION_INCOMING_CALL
            // onCheckPermission passes true, so the call screen checks its permissions first;
            // onReceivedCall passes false.
            if (startForCheckPermissions) {
                intent.putExtra("checkPermissions", true)
            } else {
                intent.putExtra("checkPermissions", false)
            }
            // NEW_TASK is required because the context is not an activity, and setPackage keeps
            // the implicit action from resolving to another app's activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage(context.packageName)
        } else {
            val action =
                if (callSession.mediaType === RongCallCommon.CallMediaType.VIDEO) "io.rong.intent.action.voip.SINGLEVIDEO" else "io.rong.intent.action.voip.SINGLEAUDIO"
            intent = Intent(action)
            intent.putExtra("callSession", callSession)
            intent.putExtra(
                "callAction",
                RongCallAction.ACTION_INCOMING_CALL.name
            ) //接听方来电，callAction 为 RongCallAction.ACTION_INCOMING_CALL
            if (startForCheckPermissions) {
                intent.putExtra("checkPermissions", true)
            } else {
                intent.putExtra("checkPermissions", false)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage(context.packageName)
        }
        context.startActivity(intent)
    }

    /**
     * 初始化Rong IM
     */
    private fun initRIM() {
        // Init comes first because the connect call and every listener set below go through
        // RongIM.
        RongIM.init(applicationContext, "YOUR_RONGCLOUD_APP_KEY")
        // The conversation's plugins come from MyExtensionModule, in place of the default ones.
        val extensionManager = RongExtensionManager.getInstance()
        // filterIsInstance builds a new list, so unregistering modules inside forEach does not
        // change the list being walked; removing them all keeps the default plugins from showing
        // next to MyExtensionModule's.
        extensionManager.extensionModules.filterIsInstance<DefaultExtensionModule>().forEach { extensionManager.unregisterExtensionModule(it) }
        extensionManager.registerExtensionModule(MyExtensionModule())
        // 连接融云
        val token = DataStoreUtil.getRIMToken().toString()
        // Connects only when the stored token string is non-empty.
        if (!TextUtils.isEmpty(token)) {
            RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onDatabaseOpened(openStatus: RongIMClient.DatabaseOpenStatus?) {

                }

                override fun onSuccess(userID: String) {
                    // Stores the connected user's ID through DataStoreUtil.
                    DataStoreUtil.saveRIMUserID(userID)
                }

                override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                    // Connection failures are only shown as a toast with the error code's name,
                    // and no retry is made here.
                    ToastUtils.showShort(errorCode.toString())
                }
            })
        }
        // 刷新用户信息
        RongIM.setUserInfoProvider(
            { userId ->
                findUserById(userId.toString())
                // Returning null tells the kit the info is not ready yet; findUserById fills the
                // cache asynchronously, and the true argument asks the kit to cache the info it
                // gets.
                null
            }, true
        )

        RongIM.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageListener {
            override fun onReceived(message: Message?, left: Int): Boolean {
                Log.d("rim", "RongIM receiver new message=$message,leftCount=$left")
                return false
            }
        })

        RongIM.setConnectionStatusListener(object : RongIMClient.ConnectionStatusListener {
            override fun onChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus?) {
                // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled; a null status and every other
                // status are ignored.
                status?.let {
                    when (it) {
                        RongIMClient.ConnectionStatusListener.ConnectionStatus
                            .KICKED_OFFLINE_BY_OTHER_CLIENT -> {
                            ToastUtils.showShort("账号已在其他地方登陆")
                            DataStoreUtil.clearLoginStatus()
                            //关闭首页以外的页面
                            ActivityUtils.finishOtherActivities(JavaHomeActivity::class.java)
                            // Login is started from the home activity, which finishOtherActivities
                            // keeps, so the result for request code 20010 comes back there.
                            JavaHomeActivity.getInstance().startActivityForResult(
                                Intent(
                                    this@MyApplication,
                                    LoginActivity::class.java
                                ), 20010
                            )
                        }
                        else -> {
                        }
                    }
                }

            }
        })
    }

    private fun findUserById(userId: String) {
        // 从服务器获取userId对应的用户信息并刷新缓存
        NetWorkHelper.instance().createApi(LoginApi::class.java).getUserInfo(userId)
            .runRx({
                // Only the first returned entry is used, and a null or empty list leaves the cache
                // unchanged.
                if (!it.isNullOrEmpty()) {
                    RongIM.getInstance().refreshUserInfoCache(
                        UserInfo(
                            userId, it[0].name,
                            Uri.parse(it[0].headImgUrl)
                        )
                    )
                }
            })
    }

    /**
     * Wraps the subscription in a NetObserver that gets both callbacks; onFailure defaults to
     * null, and findUserById passes none.
     */
    protected fun <T> Observable<BaseResponse<T>>.runRx(
        onSuccess: ((data: T) -> Unit),
        onFailure: ((String?) -> Unit)? = null
    ) {
        // Requests run on io, and the callbacks are delivered on the ui scheduler, so onSuccess
        // may touch views.
        this.subscribeOn(RxSchedulers.io).observeOn(RxSchedulers.ui)
            .subscribe(object : NetObserver<T>(null, onSuccess, onFailure) {})
    }

    private fun initQbSdk() {
        // The X5 kernel is initialised only once storage permission is granted; if it is denied,
        // X5 stays uninitialised and the user just gets a long toast asking them to enable it in
        // settings.
        PermissionUtils.permission(PermissionConstants.STORAGE)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    X5WebUtils.init(applicationContext)
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    Log.d("chh", "onDenied")
                    ToastUtils.showLong("您已拒绝查看本地文件权限，请前往应用权限设置中打开")
                }
            })
            .request()
    }
}
