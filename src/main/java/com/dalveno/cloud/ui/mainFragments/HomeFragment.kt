/*
 * Builds the home screen: a toolbar, an image carousel, a grid of feature tiles, an announcement
 * list and three headline text views, all filled from HomeApi calls made in onViewCreated.
 * initView creates the adapters, and initListener attaches click handlers to them afterwards. The
 * headline response fills the shared list, which onClick later reads by index. Taps on tiles and
 * on most views first check the stored token and send a signed-out user to LoginActivity;
 * otherwise they open the matching screen. QR scanning goes through requestPermission, then
 * onRequestPermissionsResult or goScanner.
 */
package com.dalveno.cloud.ui.mainFragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.HomeAnnouncementAdapter
import com.dalveno.cloud.adapter.HomeManageAdapter
import com.dalveno.cloud.base.BaseFragment
import com.dalveno.cloud.base.BaseWebActivity
import com.dalveno.cloud.entity.AnnouncementListData
import com.dalveno.cloud.entity.HomeManageData
import com.dalveno.cloud.java.activities.CirCuitManagerActivity
import com.dalveno.cloud.java.activities.EventManagerActivity
import com.dalveno.cloud.java.activities.ImpRecyclerActivity
import com.dalveno.cloud.java.activities.JavaHomeActivity
import com.dalveno.cloud.java.activities.MarkCameraActivity
import com.dalveno.cloud.java.activities.StandbyManagerActivity
import com.dalveno.cloud.java.activities.TakeFaultActivity
import com.dalveno.cloud.java.activities.WebViewActivity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.HomeApi
import com.dalveno.cloud.ui.DivideWorkActivity
import com.dalveno.cloud.ui.LoginActivity
import com.dalveno.cloud.ui.home.PlatformAnnouncementActivity
import com.dalveno.cloud.ui.orderManage.OrderManagementActivity
import com.dalveno.cloud.util.DataStoreUtil
import com.dalveno.cloud.util.GlideImageLoader
import com.dalveno.cloud.util.MyLog
import com.dalveno.cloud.util.Utils
import com.youth.banner.Banner
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

/**
 * Acts as its own click listener for the views wired in initView and initListener, and onClick
 * picks the action by view id.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {
    private lateinit var manageAdapter: HomeManageAdapter
    private lateinit var announcementAdapter: HomeAnnouncementAdapter
    /**
     * Holds the headline rows from selectByPageForClient as raw response items in arrival order.
     * Indexes 0, 1 and 2 back mText01, mText02 and mText03 when onClick runs.
     */
    var list = ArrayList<Any>()
    /**
     * Each label is also a key of the when in initListener, so a label changed here must be
     * changed there too, or tapping the tile does nothing. In the four-column grid these seven
     * tiles form a row of four and a row of three.
     */
    private val manages = arrayListOf(
            HomeManageData(R.mipmap.manage_order, "工单管理"),
            HomeManageData(R.mipmap.manage_inspection, "巡检管理"),
            HomeManageData(R.mipmap.manage_asset, "资产管理"),
            HomeManageData(R.mipmap.manage_line, "线路管理"),
            HomeManageData(R.mipmap.manage_event, "事件管理"),
            HomeManageData(R.mipmap.manage_escrow, "代管备件"),
            HomeManageData(R.mipmap.manage_statistical,"统计数据")
    )

    companion object {
        const val WeChat = "weChat"
        const val QQ = "qq"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * initView must run before initListener, because initListener calls setOnItemClickListener on
     * the lateinit adapters that initView creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.e("HomeFragment", "onViewCreated")
        initView()
        initData()
        initBanner()
        initListener()


        runRx(
                NetWorkHelper.instance().createApi(HomeApi::class.java).selectByPageForClient(3), {
            data->
            data?.let {
                MyLog.e("Homefragment","selectByPageForClient data:"+it.javaClass.name)
                // The body arrives untyped, so each row is cast to a LinkedTreeMap and its "title"
                // value is read by key.
                val rows = it as ArrayList<*>
                for (item in rows) {
                    var tree = item as LinkedTreeMap<String,String>

                    list.add(item)
                    // list.size - 1 is the index of the row just added, so rows one to three fill
                    // mText01 to mText03. For example, with four rows list.size goes 1, 2, 3, 4;
                    // the fourth getOrNull returns null, so no text is set, but the row still
                    // stays in list.
                    listOf(R.id.mText01, R.id.mText02, R.id.mText03).getOrNull(list.size - 1)?.let { requireView().findViewById<TextView>(it).text = tree["title"] }
                }
            }
        },{

        })

    }


    /**
     * This runs on every return to the screen. While Utils.isNull reports the token as empty, the
     * toolbar shows the personal icon, and tapping it opens LoginActivity. Once a token is stored,
     * the next resume removes the icon.
     */
    override fun onResume() {
        super.onResume()
        if (Utils.isNull(DataStoreUtil.getToken())){
            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = ContextCompat.getDrawable(mBaseContext, R.mipmap.home_personal)
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { ActivityUtils.startActivity(LoginActivity::class.java) }
        }else{
            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon=null
        }
    }

    private fun initView() {
        mBaseContext.ImmersionBar(R.color.colorAccent)
        requireView().findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(mBaseContext, R.color.colorAccent)
        requireView().findViewById<TextView>(R.id.mTextTitle).text ="闪星云服"
        requireView().findViewById<TextView>(R.id.mTextTitle).setTextColor(ContextCompat.getColor(mBaseContext,R.color.colorWhite))
        requireView().findViewById<ImageView>(R.id.mImageRight).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.mImageRight).setImageResource(R.mipmap.home_share)

        requireView().findViewById<ImageView>(R.id.mImageRight).setOnClickListener(this)

        // The grid has four columns per row.
        requireView().findViewById<RecyclerView>(R.id.mRecycleManager).layoutManager = GridLayoutManager(mBaseContext, 4)
        manageAdapter = HomeManageAdapter(R.layout.item_home_manager)
        requireView().findViewById<RecyclerView>(R.id.mRecycleManager).adapter = manageAdapter

        manageAdapter.setNewData(manages)


        requireView().findViewById<RecyclerView>(R.id.mRecycleAnnouncement).layoutManager = LinearLayoutManager(mBaseContext)
        // The announcement adapter starts empty, and initData fills it.
        announcementAdapter = HomeAnnouncementAdapter(R.layout.item_announcement)
        requireView().findViewById<RecyclerView>(R.id.mRecycleAnnouncement).adapter = announcementAdapter


    }

    private fun initData() {
        // When records is null or empty, the adapter keeps its current data, which on first load
        // is empty.
        runRxLoading(
                NetWorkHelper.instance().createApi(HomeApi::class.java).getAnnouncementList(3, 1, 2,""),
                { data ->
                    data?.let {
                            val records = it.records
                            if (!records.isNullOrEmpty()) {
                                announcementAdapter.setNewData(records)
                            }
                    }
                })
    }

    private fun initListener() {
        // isNullOrEmpty means an empty token also counts as signed out. LoginActivity is started
        // through the host activity with request code 20010, so the result reaches the activity,
        // not this fragment.
        manageAdapter.setOnItemClickListener { adapter, _, position ->
            if (DataStoreUtil.getToken().isNullOrEmpty()) {
                activity?.startActivityForResult(Intent(context,LoginActivity::class.java),20010)
            } else {
                val data = adapter.data[position] as HomeManageData
                when (data.name) {
                    "工单管理" -> {
                        ActivityUtils.startActivity(OrderManagementActivity::class.java)
                    }
                    "巡检管理" -> {
                        // Unlike the other tiles, this one passes extras ("adapter" set to 0 and a
                        // request path) for ImpRecyclerActivity to read.
                        var intent  = Intent()
                        context?.let {
                            intent.setClass(it,ImpRecyclerActivity::class.java)
                        }
                        intent.putExtra("adapter",0)
                        intent.putExtra("request_url","app/ticket/tkTask/selectTkTaskByPage")
                        startActivity(intent)

                    }
                    "线路管理" -> {
                        ActivityUtils.startActivity(CirCuitManagerActivity::class.java)
                    }
                    "事件管理" -> {
                        ActivityUtils.startActivity(EventManagerActivity::class.java)
                    }
                    "代管备件" -> {
                        ActivityUtils.startActivity(StandbyManagerActivity::class.java)
                    }
                    "统计数据"->{
                        // The token stored at tap time is appended as the viewtoken query value of
                        // the page URL.
                        ActivityUtils.startActivity(Intent(mBaseContext, BaseWebActivity::class.java)
                                .putExtra("title", "统计数据")
                                .putExtra("url", "http://app.service-host.example:8080/echarts/jobsubmission.html?viewtoken="+DataStoreUtil.getToken()))






                    }
                    "资产管理"->{
                        // This builds the same kind of token-carrying URL as the statistics tile,
                        // but opens it in WebViewActivity instead of BaseWebActivity.
                        ActivityUtils.startActivity(Intent(mBaseContext,WebViewActivity::class.java).putExtra("title","资产管理")
                                .putExtra("url","http://app.service-host.example:8080/echarts/home.html?viewtoken="+DataStoreUtil.getToken()))


                    }
                    "更多" -> {
                        ToastUtils.showLong("功能建设中...")
                    }
                }
            }
        }

        // Announcement taps need no login. The row's id goes into the detail page URL, and its
        // title becomes the screen title.
        announcementAdapter.setOnItemClickListener { adapter, view, position ->

            var data = announcementAdapter.data[position] as AnnouncementListData
            ActivityUtils.startActivity(Intent(mBaseContext, BaseWebActivity::class.java)
                    .putExtra("title", data.title.toString())
                    .putExtra("url", "http://app.service-host.example:8080/h5/index.html#/announcementDet?id=" + data.id))

        }
        // Each of these views is handled by onClick below.
        requireView().findViewById<TextView>(R.id.tv_pg).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.mTextAnnouncement).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_guzhang).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextQRCode).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mText01).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mText02).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mText03).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextCamera).setOnClickListener(this)

    }

    private fun initBanner() {
        // Three bundled images are shown at once and switch every 3000 ms, so the carousel is not
        // blank while getBanner loads.
        val images = arrayListOf(
                R.mipmap.banner1,
                R.mipmap.banner2,
                R.mipmap.banner3
        )
        requireView().findViewById<Banner>(R.id.mBanner).setBannerStyle(1)
        requireView().findViewById<Banner>(R.id.mBanner).setIndicatorGravity(6)
        requireView().findViewById<Banner>(R.id.mBanner).setImageLoader(GlideImageLoader())
        requireView().findViewById<Banner>(R.id.mBanner).setDelayTime(3000).setImages(images)
        requireView().findViewById<Banner>(R.id.mBanner).start()

        runRx(
                NetWorkHelper.instance().createApi(HomeApi::class.java).getBanner(3), {
            it?.let {
                MyLog.e("Homefragment","data:"+it.javaClass.name)
                var images = ArrayList<String>();
                // Each item's "url" field is appended to the upload path. For example, a url of
                // a.png becomes that path followed by a.png.
                for (item in it as ArrayList<*>) {
                    var tree = item as LinkedTreeMap<String,String>
                    images.add("http://app.service-host.example:8080/upload/"+tree.get("url").toString())
                    MyLog.e("Homefragment","data:"+"http://app.service-host.example:8080/upload/"+tree.get("url").toString())


                }

                // The running banner is released before the server list is set and restarted,
                // which replaces the bundled images.
                requireView().findViewById<Banner>(R.id.mBanner).releaseBanner()
                requireView().findViewById<Banner>(R.id.mBanner).setImages(images)
                requireView().findViewById<Banner>(R.id.mBanner).start()
            }
        },{

        })
    }

    override fun onClick(v: View?) {
        // The cast comes before the token check, so this fragment must be hosted by
        // JavaHomeActivity. With any other host, every tap throws ClassCastException.
        val homeActivity = activity as JavaHomeActivity
        // Login goes through the host activity with code 20010, the same as for tile taps.
        if (DataStoreUtil.getToken().isNullOrEmpty()) {
            activity?.startActivityForResult(Intent(context, LoginActivity::class.java), 20010)
        } else {
            when (v?.id) {
                R.id.tv_pg ->{

                    // A user whose stored job equals the literal checked here gets an error
                    // message instead of the dispatch screen.
                    if (DataStoreUtil.getUserJob()=="店长"){
                        mBaseContext.showError("您没有开通派单权限")
                    }else{
                        ActivityUtils.startActivity(DivideWorkActivity::class.java)
                    }

                }
                R.id.mTextAnnouncement -> {
                    ActivityUtils.startActivity(PlatformAnnouncementActivity::class.java)
                }
                R.id.tv_guzhang->{
                    ActivityUtils.startActivity(TakeFaultActivity::class.java)
                }
                R.id.mTextQRCode -> {
                    requestPermission()
                }
                // Each headline view opens the list entry at its own index only when list has more
                // entries than that index; otherwise it shows the under-construction toast. For
                // example, with two rows, mText01 and mText02 open detail pages and mText03 shows
                // the toast.
                R.id.mText01 -> {
                    if (list.size==0){
                        ToastUtils.showLong("功能建设中...")
                    }else{
                        // The page title is taken from the text view, and the id comes from the
                        // stored row.
                        var tree = list[0] as LinkedTreeMap<String,String>
                        ActivityUtils.startActivity(Intent(mBaseContext, WebViewActivity::class.java)
                                .putExtra("title", requireView().findViewById<TextView>(R.id.mText01).text)
                                .putExtra("url", "http://app.service-host.example:8080/echarts/detail.html?id="+tree.get("id")))
                    }

                }
                R.id.mText02 -> {
                    if (list.size>1){
                        var tree = list[1] as LinkedTreeMap<String,String>
                        ActivityUtils.startActivity(Intent(mBaseContext, WebViewActivity::class.java)
                                .putExtra("title", requireView().findViewById<TextView>(R.id.mText02).text)
                                .putExtra("url", "http://app.service-host.example:8080/echarts/detail.html?id="+tree.get("id")))
                    }else{
                        ToastUtils.showLong("功能建设中...")
                    }

                }
                R.id.mText03 -> {
                    if (list.size>2){
                        var tree = list[2] as LinkedTreeMap<String,String>
                        ActivityUtils.startActivity(Intent(mBaseContext, WebViewActivity::class.java)
                                .putExtra("title", requireView().findViewById<TextView>(R.id.mText03).text)
                                .putExtra("url", "http://app.service-host.example:8080/echarts/detail.html?id="+tree.get("id")))
                    }else{
                        ToastUtils.showLong("功能建设中...")
                    }
                }
                R.id.mTextCamera -> {
                    // Camera and both storage permissions must already be granted. Otherwise the
                    // host requests all three with code 20013, and nothing here opens the camera
                    // after that request.
                    if (homeActivity.checkPermission(homeActivity, Manifest.permission.CAMERA) && homeActivity.checkPermission(homeActivity, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        ActivityUtils.startActivity(MarkCameraActivity::class.java)

                    } else {
                        homeActivity.applyPermissions(homeActivity,20013,Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                R.id.mImageRight->{
                    // Sharing is handled entirely by the host activity.
                    homeActivity.toShare()
                }
            }
        }
    }


    /**
     * Scanning starts at once when the camera permission is already granted. Otherwise the
     * permission is requested through the activity with request code 0.
     */
    private fun requestPermission() {
        val permission = ContextCompat.checkSelfPermission(mBaseContext, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial the reason is shown first, and the camera is asked for again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mBaseContext as Activity, Manifest.permission.CAMERA)) {
                Toast.makeText(context, "二维码扫码需要相机权限", Toast.LENGTH_SHORT).show()
            }
            ActivityCompat.requestPermissions(mBaseContext as Activity, arrayOf(Manifest.permission.CAMERA), 0)
        } else {
            goScanner()
        }
    }

    /**
     * Code 0 matches the request made in requestPermission. An empty grantResults, as after a
     * cancelled request, is treated as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            0 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goScanner()
                } else {
                    ToastUtils.showLong("需要授权使用摄像权限才能使用此功能")
                }

            }
        }
    }

    private fun goScanner() {
        // The ZxingConfig is passed as the "zxingConfig" extra. These flags turn on the bottom
        // bar, the beep, vibration, the album picker and the flashlight button.
        val intent = Intent(mBaseContext, CaptureActivity::class.java)
        val zxingConfig = ZxingConfig()
        zxingConfig.isShowbottomLayout = true
        zxingConfig.isPlayBeep = true
        zxingConfig.isShake = true
        zxingConfig.isShowAlbum = true
        zxingConfig.isShowFlashLight = true
        intent.putExtra("zxingConfig", zxingConfig)
        // The scanner is started through the host activity with code 20011, so the scan result
        // goes to the activity's onActivityResult, not this fragment's.
        activity?.startActivityForResult(intent, 20011)
    }
}
