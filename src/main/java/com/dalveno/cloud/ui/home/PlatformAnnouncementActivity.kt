/*
 * Shows a paged list of platform announcements filtered by one of four tabs, and opens a web page
 * for a tapped item. onContentCreate builds the views, wires the listeners and then starts a
 * refresh. The refresh listener resets page to 1 and calls initData, while load-more raises page
 * first. initData fetches one page for the current type and either replaces the list (page 1) or
 * appends to it. onClick sets type and changeTab moves the highlight and triggers another refresh,
 * so page, type and currentPosition are state shared by all these paths.
 */
package com.dalveno.cloud.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.PlatformAnnouncementAdapter
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.base.BaseWebActivity
import com.dalveno.cloud.entity.AnnouncementListData
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.HomeApi
import com.dalveno.cloud.util.ListEmptyView
import kotlinx.android.synthetic.main.activity_platform_announcement.*

class PlatformAnnouncementActivity : BaseActivity(), View.OnClickListener {
    // Index into texts and images of the highlighted tab; it starts at 0, the first tab added in
    // initView, matching the initial empty type.
    private var currentPosition = 0
    private val texts = ArrayList<TextView>() //TAB文本数组
    private val images = ArrayList<ImageView>() //TAB图片数组

    // 1-based page number sent with each request; the refresh listener resets it and load-more
    // raises it before calling initData.
    private var page = 1
    private var pageSize = 10
    // Filter sent with the request; onClick sets it before changeTab so the refresh it triggers
    // uses the new tab's value.
    private var type = ""
    private lateinit var adapter: PlatformAnnouncementAdapter

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        // initView must run before initListener, which reads the lateinit adapter.
        initView()
        initListener()

        val mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // autoRefresh fires the refresh listener registered in initListener, so this starts the
        // first load of page 1.
        mRefreshLayout.autoRefresh()
    }

    private fun initView(){
        ImmersionBar(R.color.colorWhite)
        val mTextTitle = findViewById<TextView>(R.id.mTextTitle)
        mTextTitle.text = getString(R.string.home_announcement)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorWhite)

        // The order here defines the indices 0 to 3 that onClick passes to changeTab; texts and
        // images must be added in the same order.
        texts.add(findViewById<TextView>(R.id.mTextAll))
        texts.add(findViewById<TextView>(R.id.mTextNews))
        texts.add(findViewById<TextView>(R.id.mTextNotify))
        texts.add(findViewById<TextView>(R.id.mTextAction))

        images.add(findViewById<ImageView>(R.id.mImageAll))
        images.add(findViewById<ImageView>(R.id.mImageNews))
        images.add(findViewById<ImageView>(R.id.mImageNotify))
        images.add(findViewById<ImageView>(R.id.mImageAction))


        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecycleView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PlatformAnnouncementAdapter(R.layout.item_platform_announcement)
        adapter.setEnableLoadMore(true)
        mRecycleView.adapter = adapter
    }

    private fun initData() {
        NetWorkHelper.instance().createApi(HomeApi::class.java).getAnnouncementList(
            pageSize, page, 2, type
        ).let { observable ->
            runRx(
                observable,
                { response ->
                    mRefreshLayout.finishRefresh()
                    // A null response skips everything below, so the list and load-more state stay
                    // as they were.
                    response?.apply {
                        val totalPage = pages
                        val list = records

                        // Page 1 replaces the whole list, so a tab switch or pull-to-refresh drops
                        // the rows of the previous load; later pages append.
                        if (page == 1) {
                            if (list.isNullOrEmpty()) {
                                // Clearing the data and then setting the empty view shows a
                                // placeholder when the first page has no records.
                                adapter.setNewData(null)
                                val emptyView = ListEmptyView(findViewById(R.id.mRecycleView))
                                adapter.emptyView = emptyView.root
                            } else {
                                adapter.setNewData(list)
                            }
                        } else {
                            adapter.addData(list)
                            adapter.loadMoreComplete()
                        }

                        // Example: with pages 3, reaching page 3 stops further load-more; with
                        // pages 0 for an empty result, page 1 also meets this and ends loading.
                        if (page >= totalPage) {
                            adapter.loadMoreEnd()
                        }
                    }
                },
                {
                    mRefreshLayout.finishRefresh()
                    // A failed first page clears the list instead of leaving rows from a previous
                    // type on screen.
                    if (page == 1) {
                        adapter.setNewData(null)
                    } else {
                        // A failed later page is asked for again on the next load-more.
                        page--
                        adapter.loadMoreFail()
                    }
                })
        }
    }

    private fun initListener() {
        mRelativeAll.setOnClickListener(this)
        mRelativeNews.setOnClickListener(this)
        mRelativeNotify.setOnClickListener(this)
        mRelativeAction.setOnClickListener(this)

        // Every refresh, pulled by the user or started by autoRefresh, restarts at page 1.
        mRefreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            initData()
        }
        //上拉加载监听
        adapter.setOnLoadMoreListener({
            // Page is raised before the request; the error branch of initData takes it back down.
            page++
            initData()
        }, mRecycleView)

        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val item : AnnouncementListData = adapter.data[position] as AnnouncementListData
                // BaseWebActivity receives the item's title and a page address carrying the item
                // id, under the extras "title" and "url".
                ActivityUtils.startActivity(
                    Intent(this, BaseWebActivity::class.java)
                        .putExtra("title", "${item.title}")
                        .putExtra("url", "http://m.portal.example:8080/h5/index.html#/announcementDet?id=${item.id}")
                )
            }
    }

    override fun onClick(v: View?) {
        // Tapping the tab that is already selected reassigns the same type, and changeTab then
        // returns without reloading.
        when (v?.id) {
            R.id.mRelativeAll -> {
                type = ""
                changeTab(0)
            }
            R.id.mRelativeNews -> {
                type = "2"
                changeTab(1)
            }
            R.id.mRelativeNotify -> {
                type = "3"
                changeTab(2)
            }
            R.id.mRelativeAction -> {
                type = "1"
                changeTab(3)
            }
        }
    }

    /**
     * 切换TAB
     * 1.选中与取消的TAB文本颜色对应设置
     * 2.对应下标的指示图片切换可见性，并重新刷新列表
     */
    private fun changeTab(position: Int) {
        if (position == currentPosition) {
            // 点击的是当前TAB则不再执行
            return
        }
        texts[position].setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color3682FF
            )
        )
        images[position].visibility = View.VISIBLE

        // The old tab is reset using currentPosition before it is overwritten, so this must stay
        // ahead of the assignment below.
        texts[currentPosition].setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color28282C
            )
        )
        images[currentPosition].visibility = View.INVISIBLE
        currentPosition = position
        val mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // The refresh listener reloads from page 1 using the type onClick just set.
        mRefreshLayout.autoRefresh()
    }

    override fun getContentId(): Int {
        return R.layout.activity_platform_announcement
    }
}
