/*
 * Shows a paged list of work orders fetched through OrderApi, filtered by ticket type, status and
 * a search code. onContentCreate sets up the views, then the listeners, then starts a refresh; the
 * refresh listener sets page to 1 and calls initData, and load-more raises page and calls it
 * again. initData replaces the list for page 1 and appends for later pages. The filter popups and
 * the search button change ticketType, status or code and load page 1 again, so these fields
 * together with page decide every request. A Handler loop redraws the list every 60 seconds once
 * it holds data.
 */
package com.dalveno.cloud.ui.orderManage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.OrderManagementAdapter
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.base.Constant
import com.dalveno.cloud.dialog.OrderSelectItemDialog
import com.dalveno.cloud.entity.OrderManageListData
import com.dalveno.cloud.entity.PageInfoModel
import com.dalveno.cloud.java.animations.MyAnimations
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.OrderApi
import com.dalveno.cloud.util.ListEmptyView
import com.dalveno.cloud.util.MyUtils

/**
 * 工单管理页面
 * */
class OrderManagementActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initView; being lateinit, it must exist before initListener, initData or the
     * handler loop touch it.
     */
    private lateinit var orderManagementAdapter: OrderManagementAdapter
    /**
     * Each popup is built on its first tap and kept for reuse, so it stays null until then.
     */
    private var orderTypeDialog: OrderSelectItemDialog? = null
    private var orderStatusDialog: OrderSelectItemDialog? = null
    /**
     * Created in setHandler; onDestroy removes its pending messages.
     */
    private var handler: Handler? = null

    //工单类型
    private var ticketType = 0

    //工单状态
    private var status = 0

    /**
     * Sent unchanged as the last query argument, and nothing in this class changes it.
     */
    private var group = false
    /**
     * Each request asks for 10 rows.
     */
    private var pageSize = 10
    /**
     * One-based page index: refresh and search reset it to 1, load-more raises it before the
     * request, and a failed later page lowers it again.
     */
    private var page = 1
    /**
     * Search text taken from edit_search when the search button is tapped; the filters keep
     * whatever code was last searched.
     */
    private var code: String = ""

    override fun getContentId() = R.layout.activity_order_management

    override fun getToolbar() = findViewById<Toolbar>(R.id.toolbar)


    /**
     * Order matters: initView creates the adapter that initListener uses, and the refresh listener
     * must be set before autoRefresh fires it.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initListener()
        // autoRefresh calls the refresh listener from initListener, which loads the first page.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        setHandler()
    }

    private fun initView() {
        ImmersionBar(R.color.colorWhite)
        findViewById<Toolbar>(R.id.toolbar).apply {
            background = ContextCompat.getDrawable(this@OrderManagementActivity, R.color.colorWhite)
        }
        findViewById<TextView>(R.id.mTextTitle).apply {
            text = getString(R.string.order_title)
        }
        // These three blocks on mImageRight show it, give it the search icon and route its clicks
        // to onClick.
        findViewById<ImageView>(R.id.mImageRight).apply {
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.mImageRight).apply {
            setImageResource(R.mipmap.black_search)
        }
        findViewById<ImageView>(R.id.mImageRight).apply {
            setOnClickListener(this@OrderManagementActivity)
        }
        findViewById<LinearLayout>(R.id.mLinearOrderType).apply {
            setOnClickListener(this@OrderManagementActivity)
        }
        findViewById<LinearLayout>(R.id.mLinearOrderStatus).apply {
            setOnClickListener(this@OrderManagementActivity)
        }
        findViewById<TextView>(R.id.txt_search).apply {
            setOnClickListener(this@OrderManagementActivity)
        }
        findViewById<EditText>(R.id.edit_search).apply {
            hint = "请输入工单编号、名称或地址"
        }
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            layoutManager = LinearLayoutManager(this@OrderManagementActivity)
        }
        // Load-more is turned on here; its listener is attached in initListener.
        orderManagementAdapter = OrderManagementAdapter(R.layout.item_order_management)
        orderManagementAdapter.apply {
            setEnableLoadMore(true)
        }
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            adapter = orderManagementAdapter
        }
    }


    /**
     * Requests one page using the current pageSize, page, code, ticketType, status and group. On
     * success it ends the refresh spinner, then either replaces or extends the list depending on
     * page.
     */
    private fun initData() {
        runRx(
            NetWorkHelper.instance().createApi(OrderApi::class.java)
                .getOrderList(pageSize, page, code, ticketType, status, group),
            onSuccess = { pageInfo: PageInfoModel<OrderManageListData>? ->
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                pageInfo?.let {
                    // pages is the total page count from the response, and records holds the rows
                    // of this page.
                    with(pageInfo) {
                        val totalPage = pages
                        val records = records
                        //判断是否为第一页加载
                        if (this@OrderManagementActivity.page == 1) {
                            // An empty first page clears the list and shows ListEmptyView in its
                            // place.
                            if (records.isNullOrEmpty()) {
                                orderManagementAdapter.setNewData(null)
                                val emptyView = ListEmptyView(findViewById(R.id.mRecycleView))
                                orderManagementAdapter.emptyView = emptyView.root
                            } else {
                                orderManagementAdapter.setNewData(records!!)
                            }
                        } else {
                            //填充新加载来的数据
                            orderManagementAdapter.addData(records!!)
                            // Lets the adapter fire load-more again the next time the list reaches
                            // the bottom.
                            orderManagementAdapter.loadMoreComplete()
                        }
                        //判断是否还有更多数据
                        if (this@OrderManagementActivity.page >= totalPage) {
                            // For example, with pages = 3 and page = 3 nothing is left to load, so
                            // load-more stops; with pages = 0 and page = 1 it also stops.
                            orderManagementAdapter.loadMoreEnd()
                        }
                    }
                }
            },
            onError = { _ ->
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                if (page == 1) {
                    // A failed first page just clears the list, and no empty view is set on this
                    // path.
                    orderManagementAdapter.setNewData(null)
                } else {
                    // A failed later page is asked for again on the next load-more.
                    page--
                    orderManagementAdapter.loadMoreFail()
                }
            }
        )
    }

    private fun initListener() {
        //刷新
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            // A pull to refresh always starts again from the first page.
            page = 1
            initData()
        }
        //列表滑到底加载更多
        orderManagementAdapter.setOnLoadMoreListener({
            // page is raised before the request; if the request fails, onError lowers it back.
            page++
            initData()
        }, findViewById(R.id.mRecycleView))

        //列表条目点击
        orderManagementAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as OrderManageListData
            // Opens the detail screen, passing the row's id and processMode as extras.
            ActivityUtils.startActivity(
                Intent(
                    this@OrderManagementActivity, OrderManagementDetailActivity::class.java
                )
                    .putExtra("id", bean.id).putExtra("processMode", bean.processMode)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mImageRight -> {
                // Slides the search bar in and hides the title and search icon; onBackPressed
                // undoes this.
                MyAnimations.showAnimaRightToLeft(findViewById<LinearLayout>(R.id.lin_search))
                MyAnimations.hideAnimaInSitu(findViewById<ImageView>(R.id.mImageRight))
                MyAnimations.hideAnimaInSitu(findViewById<TextView>(R.id.mTextTitle))
            }

            R.id.mLinearOrderType -> {
                // If the popup already exists it is shown again; otherwise the run block builds it
                // once and shows it.
                orderTypeDialog?.show() ?: run {
                    orderTypeDialog = OrderSelectItemDialog(
                        this@OrderManagementActivity, Constant.orderTypeArray,
                        {
                            // The chosen label is looked up in orderTypeMap, and a missing key
                            // throws. The refresh that follows resets page to 1 but keeps the
                            // current code and status.
                            ticketType =
                                Constant.orderTypeMap[it]!!
                            //刷新
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
                        }
                    ).apply {
                        // While the popup is open the type tab is highlighted (1), and dismissing
                        // it resets both tabs (0).
                        setShowCallBack { changeTabStatus(1) }
                        setDismissCallBack { changeTabStatus(0) }
                    }
                    // The popup is anchored at mViewHorizontal, under the filter tabs.
                    XPopup.Builder(this@OrderManagementActivity)
                        .atView(findViewById<View>(R.id.mViewHorizontal))
                        .asCustom(orderTypeDialog).show()
                }

            }
            R.id.mLinearOrderStatus -> {
                // Same build-once, show-later pattern as the type popup, but for status.
                orderStatusDialog?.show() ?: run {
                    orderStatusDialog = OrderSelectItemDialog(
                        this@OrderManagementActivity, Constant.orderStatusArray,
                        {
                            // A label missing from orderStatusMap throws here.
                            status = Constant.orderStatusMap[it]!!
                            //刷新
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
                        }
                    ).apply {
                        // Highlights the status tab (2) while open.
                        setShowCallBack { changeTabStatus(2) }
                        setDismissCallBack { changeTabStatus(0) }
                    }
                    XPopup.Builder(this@OrderManagementActivity)
                        .atView(findViewById<View>(R.id.mViewHorizontal))
                        .asCustom(orderStatusDialog).show()
                }
            }
            // Hides the keyboard, stores the typed text as code and loads page 1 directly, without
            // the refresh spinner.
            R.id.txt_search ->{
                MyUtils.closeActivityKeybord(this)
                val editSearch = findViewById<EditText>(R.id.edit_search)
                code = editSearch.text.toString()
                page = 1
                initData()
            }
        }
    }

    /**
     * type 0 resets both tabs, 1 highlights only the type tab and 2 only the status tab; for
     * example, 2 paints mTextOrderStatus blue and gives it the drop_regain arrow while the type
     * tab stays dark with drop_down.
     */
    private fun changeTabStatus(type: Int) {
        //工单类型
        findViewById<TextView>(R.id.mTextOrderType).apply {
            setTextColor(
                ContextCompat.getColor(
                    this@OrderManagementActivity,
                    if (type == 1) R.color.color3682FF else R.color.color28282C
                )
            )
        }
        findViewById<ImageView>(R.id.mImageOrderType).apply {
            setImageResource(if (type == 1) R.mipmap.drop_regain else R.mipmap.drop_down)
        }
        //工单状态
        findViewById<TextView>(R.id.mTextOrderStatus).apply {
            setTextColor(
                ContextCompat.getColor(
                    this@OrderManagementActivity,
                    if (type == 2) R.color.color3682FF else R.color.color28282C
                )
            )
        }
        findViewById<ImageView>(R.id.mImageOrderStatus).apply {
            setImageResource(if (type == 2) R.mipmap.drop_regain else R.mipmap.drop_down)
        }
    }


    /**
     * 每隔60s刷新一次列表，以维持状态更新
     * */
    private fun setHandler() {
        // Message 1 drives a self-rescheduling loop: while the adapter is empty it checks again
        // every second, and once it has rows it redraws them and waits 60 seconds. Returning false
        // lets the Handler's own handleMessage run as well.
        handler = Handler { msg ->
            when (msg.what) {
                1 -> {
                    if (!orderManagementAdapter.data.isNullOrEmpty()) {
                        orderManagementAdapter.notifyDataSetChanged()
                        handler?.sendEmptyMessageDelayed(1, 60 * 1000)
                    } else {
                        handler?.sendEmptyMessageDelayed(1, 1000)
                    }
                }
            }
            false
        }
        // Starts the loop at once; the first check usually finds an empty list and moves to
        // 1-second polling.
        handler?.sendEmptyMessage(1)
    }

    override fun onBackPressed() {
        // When the search bar is open, back closes it and brings back the title, search icon and
        // hidden keyboard instead of leaving the screen.
        if (findViewById<LinearLayout>(R.id.lin_search).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.lin_search).setVisibility(View.GONE)
            findViewById<TextView>(R.id.mTextTitle).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.mImageRight).setVisibility(View.VISIBLE)
            MyUtils.closeActivityKeybord(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending message stops the loop, so it cannot touch the adapter after the
        // activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }
}
