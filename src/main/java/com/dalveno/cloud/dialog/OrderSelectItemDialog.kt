/*
 * Shows a drop-down option list under a shadow, capped at half the screen height, built from the
 * given strings with the first one marked selected. Picking an unselected row moves the mark to
 * it, refreshes the list and passes its name to selectItem. Picking any row then dismisses. The
 * overridden dismiss and onShow run the optional callbacks from setDismissCallBack and
 * setShowCallBack, and each setter returns the dialog for chaining.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.OrderSelectTypeData

typealias onSelectTypeCallBack = (typeName: String) -> Unit

/**
 * 描述: 订单的选项
 */
class OrderSelectItemDialog(
    context: Context,
    var data: ArrayList<String>,
    var selectItem: (selectItem: String) -> Unit
) : PartShadowPopupView(context) {

    /**
     * Assigned in initView; initData must run after it because it attaches the click listener to
     * this adapter.
     */
    private lateinit var adapter: OrderStatusSelectAdapter

    /**
     * Wraps each string of data with a selection flag; an empty data list gives an empty list with
     * nothing selected.
     */
    private var datas: ArrayList<OrderSelectTypeData> = arrayListOf()

    private var dismissCallBack: (() -> Unit)? = null

    private var showCallBack: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_order_select_item

    /**
     * 设置最大的高度为屏幕的一半
     */
    override fun getMaxHeight(): Int = ScreenUtils.getScreenHeight() / 2

    override fun onCreate() {
        super.onCreate()

        initView()

        initData()

    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRecycleOrderStatus).layoutManager =
            LinearLayoutManager(context)
        adapter = OrderStatusSelectAdapter(R.layout.item_order_status_select)
        findViewById<RecyclerView>(R.id.mRecycleOrderStatus).adapter = adapter

        // For example, data A, B, C gives rows with A selected and B and C not.
        for (index in 0 until data.size) {
            if (index == 0) {
                datas.add(OrderSelectTypeData(data[index], true))
            } else {
                datas.add(OrderSelectTypeData(data[index], false))
            }
        }

        adapter.setNewData(datas)
    }

    private fun initData() {
        adapter.setOnItemClickListener { baseQuickAdapter, _, index ->
            val adapterData = baseQuickAdapter.data as List<OrderSelectTypeData>
            val selectData = adapterData[index]
            // Tapping the row already selected skips the update and the callback, so selectItem
            // fires only on a real change.
            if (!selectData.isSelect) {
                // 当前订单未选中,则更改为选中
                for (mData in adapterData) {
                    // Clearing every flag first keeps at most one row selected.
                    mData.isSelect = false
                }
                selectData.isSelect = true

                adapter.notifyDataSetChanged()

                // 把选中的名称回调出去
                selectItem.invoke(selectData.name)

            }

            // This goes through the overridden dismiss, so the dismiss callback also runs after
            // each pick.
            dismiss()
        }
    }

    /**
     * 小蒙层消失的时候回调
     */
    override fun dismiss() {
        super.dismiss()
        dismissCallBack?.invoke()
    }

    /**
     * 小蒙层显示的时候回调
     */
    override fun onShow() {
        super.onShow()
        showCallBack?.invoke()
    }

    private inner class OrderStatusSelectAdapter(layoutResId: Int) :
        BaseQuickAdapter<OrderSelectTypeData, BaseViewHolder>(layoutResId) {
        /**
         * The selected row gets the accent colour with mImageSelect visible; the others get the
         * dark text colour with it hidden.
         */
        override fun convert(helper: BaseViewHolder, item: OrderSelectTypeData?) {
            item?.let {
                helper.setText(R.id.mTextTypeName, item.name)
                    .setTextColor(
                        R.id.mTextTypeName,
                        ContextCompat.getColor(
                            mContext,
                            if (item.isSelect) R.color.colorAccent else R.color.color28282C
                        )
                    )
                    .setVisible(R.id.mImageSelect, item.isSelect)
            }
        }
    }

    fun setDismissCallBack(callBack: () -> Unit): OrderSelectItemDialog {
        this.dismissCallBack = callBack
        return this
    }

    fun setShowCallBack(callBack: () -> Unit): OrderSelectItemDialog {
        this.showCallBack = callBack
        return this
    }

}
