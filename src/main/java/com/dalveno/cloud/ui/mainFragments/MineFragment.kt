/*
 * Builds the signed-in user's profile page: a header filled from the user-info request, a fixed
 * menu list, and controls for signing out, sharing and changing the avatar. initData stores
 * profile values in the fragment's fields, and the contract and settings entries later send them
 * on as intent extras. Those screens therefore get whatever the last successful load stored, or
 * empty strings before any load. Every network call goes through runRx or runRxLoading from the
 * base class with a success callback. An avatar change runs from selectPicture through
 * uploadPicture, which calls initData again to redraw the header.
 */
package com.dalveno.cloud.ui.mainFragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.HomeManageAdapter
import com.dalveno.cloud.base.BaseFragment
import com.dalveno.cloud.base.BaseWebActivity
import com.dalveno.cloud.dialog.CenterSureDialog
import com.dalveno.cloud.entity.HomeManageData
import com.dalveno.cloud.java.activities.JavaHomeActivity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.MineCenterApi
import com.dalveno.cloud.ui.LoginActivity
import com.dalveno.cloud.ui.mine.MyContractActivity
import com.dalveno.cloud.ui.mine.SetActivity
import com.dalveno.cloud.util.DataStoreUtil
import com.dalveno.cloud.util.GlideEngine
import com.dalveno.cloud.util.MyUtils
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MineFragment : BaseFragment(), View.OnClickListener {
    private lateinit var moduleAdapter: HomeManageAdapter
    private var modules = ArrayList<HomeManageData>()
    /**
     * Profile values cached from the last user-info response; each starts as an empty string, so a
     * menu tap before the response arrives passes empty extras.
     */
    private var customerId = ""
    private var customerName = ""
    private var city = ""
    private var dot = ""
    private var address = ""
    private var phone = ""
    /**
     * Written only by complaintRecommend from the telephone lookup and read there to choose
     * between the toast and the call dialog.
     */
    private var platformPhone = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * initView must run before initListener, because initListener attaches its handler to
     * moduleAdapter, a lateinit field that initView assigns; the reverse order would throw
     * UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        //是否登录
        if (!DataStoreUtil.getToken().isNullOrEmpty()) {
            initData()
        }
        initListener()
    }

    /**
     * Reloads the profile each time the fragment resumes while a token exists, so the header
     * reflects the latest server data after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        //是否登录
        if (!DataStoreUtil.getToken().isNullOrEmpty()) {
            initData()
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.mTextLoginOut).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mImageShare).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mImagePhoto).setOnClickListener(this)
        // Item clicks are matched by these label strings, so any new entry needs a matching branch
        // in initListener. A recreated view starts the list again.
        modules.clear()
        modules.add(HomeManageData(R.mipmap.mine_contract, mBaseContext.getString(R.string.mine_contract)))
        modules.add(HomeManageData(R.mipmap.mine_setting, mBaseContext.getString(R.string.mine_setting)))
        modules.add(
            HomeManageData(
                R.mipmap.mine_customer_service,
                mBaseContext.getString(R.string.mine_complaint_recommend)
            )
        )
        modules.add(HomeManageData(R.mipmap.icon_private, mBaseContext.getString(R.string.mine_private)))
        // setNewData hands the modules list to the adapter, and the item click handler later reads
        // the tapped row back from adapter.data by position.
        requireView().findViewById<RecyclerView>(R.id.mRecycleModule).run {
            this.layoutManager = LinearLayoutManager(mBaseContext)
            moduleAdapter = HomeManageAdapter(R.layout.item_mine_module)
            this.adapter = moduleAdapter
            moduleAdapter.setNewData(modules)
        }
    }

    private fun initData() {
        runRx(
            NetWorkHelper.instance().createApi(MineCenterApi::class.java).getUserInfo(),
            {
                // A null response skips the whole block, leaving the header and the cached fields
                // as they were.
                it?.apply {
                    // customerId is stored as received, while the other fields are first passed
                    // through MyUtils.NoEmptyString.
                    this@MineFragment.customerId = this.customerId
                    requireView().findViewById<TextView>(R.id.mTextName)
                        .text = "${MyUtils.NoEmptyString(this.name)}"
                    requireView().findViewById<TextView>(R.id.mTextOffice)
                        .text = "${MyUtils.NoEmptyString(this.job)}"
                    requireView().findViewById<TextView>(R.id.mTextCompanyName)
                        .text = "${MyUtils.NoEmptyString(this.customerName)}"
                    this@MineFragment.customerName = MyUtils.NoEmptyString(this.customerName)
                    this@MineFragment.dot = MyUtils.NoEmptyString(this.dot)
                    this@MineFragment.address = MyUtils.NoEmptyString(this.address)
                    this@MineFragment.phone = MyUtils.NoEmptyString(this.phone)
                    this@MineFragment.city = MyUtils.NoEmptyString(this.city)
                    if (!this.headImgUrl.isNullOrEmpty()) {
                        // Memory and disk caching are both off, so every initData call, including
                        // the one after an upload, fetches the image from the server again instead
                        // of reusing an earlier copy.
                        Glide.with(mBaseContext)
                            .load("http://m.app-host.example:8080/upload/" + this.headImgUrl)
                            .apply(RequestOptions.placeholderOf(R.mipmap.photo_default))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                            .into(requireView().findViewById<ImageView>(R.id.mImagePhoto))
                    } else {
                        // A null or empty image path resets the view to the default picture,
                        // replacing any avatar shown earlier.
                        requireView().findViewById<ImageView>(R.id.mImagePhoto).setImageResource(R.mipmap.photo_default)
                    }
                }
            }
        )
    }

    private fun initListener() {
        moduleAdapter.setOnItemClickListener { adapter, _, position ->
            val data = (adapter.data[position] as HomeManageData).name
            when {
                data == mBaseContext.getString(R.string.mine_contract) -> {
                    ActivityUtils.startActivity(
                        Intent(mBaseContext, MyContractActivity::class.java).putExtra(
                            "customerId",
                            customerId
                        )
                    )
                }
                data == mBaseContext.getString(R.string.mine_setting) -> {
                    ActivityUtils.startActivity(
                        Intent(
                            mBaseContext,
                            SetActivity::class.java
                        ).putExtra(
                            "customerName",
                            customerName
                        ).putExtra("city", city).putExtra("dot", dot)
                            .putExtra("address", address)
                            .putExtra("phone", phone)
                    )
                }
                data == mBaseContext.getString(R.string.mine_complaint_recommend) -> {
                    complaintRecommend()
                }
                data == mBaseContext.getString(R.string.mine_private) -> {
                    ActivityUtils.startActivity(
                        Intent(
                            mBaseContext,
                            BaseWebActivity::class.java
                        ).putExtra("title", "隐私政策").putExtra(
                            "url",
                            "http://m.app-host.example:8080/h5/index.html#/privacyPolicy"
                        )
                    )
                }
            }
        }
    }

    //客服电话
    private fun complaintRecommend() {
        // The number is requested again on every tap of the entry rather than reused from
        // platformPhone, and runRxLoading shows a loading state while the request runs.
        runRxLoading(NetWorkHelper.instance().createApi(MineCenterApi::class.java).getTel(), {
            it?.apply {
                this@MineFragment.platformPhone = this.platformPhone
                // A null or empty number only shows a toast; any other value opens the
                // confirmation dialog.
                if (platformPhone.isNullOrEmpty()) {
                    ToastUtils.showLong("未获取客服电话")
                } else {
                    showCallPhoneDialog(platformPhone)
                }
            }
        })
    }

    //拨打电话弹窗
    private fun showCallPhoneDialog(phone: String) {
        // The number is dialled only from the dialog's confirm callback, so dismissing the dialog
        // places no call.
        XPopup.Builder(mBaseContext)
            .asCustom(CenterSureDialog(mBaseContext, "是否拨打 $phone 进行投诉建议？").callBack {
                MyUtils.callPhone(phone)
            }).show()
    }

    /**
     * Sign-out waits for the server call to succeed. Only then does it clear local chat
     * conversations of four types, disconnect and log out of RongIM, and clear the stored login.
     * If the request fails, the local session stays intact.
     */
    private fun loginOut() {
        //退出登录
        XPopup.Builder(mBaseContext).dismissOnTouchOutside(false)
            .asCustom(CenterSureDialog(mBaseContext, "确认要退出登录？").callBack {
                runRxLoading(
                    NetWorkHelper.instance().createApi(MineCenterApi::class.java).loginOut(),
                    {
                        RongIM.getInstance()
                            .clearConversations(object : RongIMClient.ResultCallback<Any>() {
                                // The outcome of clearing conversations is ignored either way, and
                                // the steps below run right after the call without waiting for
                                // this callback.
                                override fun onSuccess(result: Any?) {

                                }

                                override fun onError(
                                    errorCode: RongIMClient.ErrorCode
                                ) {

                                }
                            }, Conversation.ConversationType.SYSTEM,
                                Conversation.ConversationType.PRIVATE,
                                Conversation.ConversationType.GROUP,
                                Conversation.ConversationType.CHATROOM)
                        RongIM.getInstance().disconnect()//断开融云
                        RongIM.getInstance().logout()//注销融云
                        DataStoreUtil.clearLoginStatus()
                        // The login screen is opened through the host activity with request code
                        // 20010, so any result is delivered to that activity, not to this
                        // fragment; if the fragment is already detached, nothing opens.
                        activity?.startActivityForResult(
                            Intent(context, LoginActivity::class.java),
                            20010
                        )
                    })
            }).show()
    }

    //图片选择器
    private fun selectPicture() {
        // 进入相册
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .enableCrop(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // With maxSelectNum(1) the list holds at most one item, and cropping is enabled,
                // so the cropped file path is the one uploaded.
                override fun onResult(result: MutableList<LocalMedia?>) {
                    // 结果回调
                    if (result.isNotEmpty()) {
                        for (localMedia in result) {
                            if (localMedia != null) {
                                uploadPicture(localMedia.cutPath)
                            }
                        }
                    }
                }

                // Cancelling the picker leaves the avatar unchanged and sends no request.
                override fun onCancel() {
                    // 取消
                }
            })
    }

    //上传照片
    private fun uploadPicture(path: String) {
        val file = File(path)
        val requestBodyBuild = MultipartBody.Builder().setType(MultipartBody.FORM)
        requestBodyBuild.addFormDataPart(
            "file", file.name,
            RequestBody.create(MediaType.parse("image/*"), file)
        )
        val build = requestBodyBuild.build()
        val updatePhoto =
            NetWorkHelper.instance().createApi(MineCenterApi::class.java).updatePhoto(build)
        // On success the hosting context shows a confirmation, then initData reloads the header so
        // the new avatar is fetched without caching.
        runRxLoading(updatePhoto, {
            mBaseContext.showSuccess("更新头像成功")
            //刷新
            initData()
        })
    }

    /**
     * A null view matches no branch and the click is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextLoginOut -> loginOut()
            // The cast requires the host activity to be a JavaHomeActivity; any other host throws
            // ClassCastException here.
            R.id.mImageShare -> {
                //分享
                (activity as JavaHomeActivity).toShare()
            }
            R.id.mImagePhoto -> selectPicture()
        }
    }
}
