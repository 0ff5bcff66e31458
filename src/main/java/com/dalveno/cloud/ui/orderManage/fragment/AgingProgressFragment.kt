/*
 * Shows an order's progress timeline as a vertical list. The view is inflated, the list and its
 * adapter are set up, and then the progress for the order id held in OrderManagementDetailActivity
 * is fetched behind a loading indicator. The time list from the response replaces the adapter's
 * data.
 */
package com.dalveno.cloud.ui.orderManage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.AgingProgressAdapter
import com.dalveno.cloud.base.BaseFragment
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.OrderApi
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity

import kotlinx.android.synthetic.main.fragment_aging_progress.*

class AgingProgressFragment : BaseFragment() {

    // Set in initView; the network callback in initData writes to it, so it must be assigned
    // before that request is started.
    private lateinit var adapter: AgingProgressAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_aging_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run first, because initData's callback uses the adapter that initView
        // creates.
        initView()
        initData()
    }

    private fun initView() {
        mRecycleView.layoutManager = LinearLayoutManager(mBaseContext)
        adapter = AgingProgressAdapter(R.layout.item_aging_progress)
        mRecycleView.adapter = adapter
    }

    private fun initData() {
        runRxLoading(NetWorkHelper.instance().createApi(OrderApi::class.java)
            .getOrderProgress(OrderManagementDetailActivity.orderId),
            {
                // A null response or a null or empty timeList leaves the list unchanged, which is
                // empty on the first load.
                if (it != null) {
                    val timeList = it.timeList
                    if (!timeList.isNullOrEmpty()) {
                        adapter.setNewData(timeList)
                    }
                }
            }
        )
    }

}
