/*
 * Shows a customer's contracts in one list. The customer id from the launching intent goes to
 * getContract; the reply's executing and expired lists get status labels, are merged, and replace
 * the adapter's data. onContentCreate must run initView first, because initView assigns the
 * lateinit adapter that both the initData callback and initListener use. A tap on an item's phone
 * icon checks the number before dialling.
 */
package com.dalveno.cloud.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.MyContractAdapter
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.entity.ContractListData
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.MineCenterApi
import com.dalveno.cloud.util.MyUtils

/**
 * 我的合同界面
 */
class MyContractActivity : BaseActivity() {

    /**
     * Set in initView to the same instance the RecyclerView uses; reading it before initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MyContractAdapter

    override fun getContentId(): Int {
        return R.layout.activity_my_contract
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        ImmersionBar(R.color.colorWhite)
        findViewById<TextView>(R.id.mTextTitle).text = getString(R.string.mine_contract)
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(this, R.color.colorWhite)
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            layoutManager = LinearLayoutManager(this@MyContractActivity)
            // Inside apply, the name adapter refers to the RecyclerView's property, so also copies
            // the new instance into the activity's field.
            adapter = MyContractAdapter(R.layout.item_my_contract).also {
                this@MyContractActivity.adapter = it
            }
        }
    }

    private fun initData() {
        // getStringExtra returns null when the launcher passed no customerId extra.
        NetWorkHelper.instance().createApi(MineCenterApi::class.java)
            .getContract(intent.getStringExtra("customerId"))
            .runRxLoading { contractData ->
                contractData?.apply {
                    // Executing contracts come first, then expired ones; for example, 2 executing
                    // and 3 expired contracts fill positions 0–1 and 2–4. The labels are set on
                    // the reply's own objects before they are added.
                    val data = ArrayList<ContractListData>()
                    executingContracts?.forEach {
                        it.statusName = "执行中"
                    }
                    expireContracts?.forEach {
                        it.statusName = "已过期"
                    }
                    // A null or empty list is skipped; if both are, an empty list still replaces
                    // the adapter's data.
                    if (!executingContracts.isNullOrEmpty()) {
                        data.addAll(executingContracts!!)
                    }
                    if (!expireContracts.isNullOrEmpty()) {
                        data.addAll(expireContracts!!)
                    }
                    adapter.setNewData(data)
                }
            }
    }

    private fun initListener() {
        // The lambda's adapter parameter shadows the field. Its data is cast to ContractListData
        // because it holds the items set in initData.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ContractListData
            when (view?.id) {
                R.id.mImagePhone -> {//拨打电话
                    val chargeByPhone = item.chargeByPhone
                    // Only an 11-character value is dialled, so a 10-character value is rejected;
                    // the characters themselves are not checked.
                    if (chargeByPhone.isNullOrEmpty() || chargeByPhone.length != 11) {
                        showError("未获取到正确的手机号")
                    } else {
                        MyUtils.callPhone(chargeByPhone)
                    }
                }
            }
        }
    }
}
