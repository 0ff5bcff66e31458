/*
 * Binds one contract row with the code after a fixed "合同编号：" label, the status, the name, a "start
 * 至 end" date range and the person in charge through MyUtils.NoEmptyString. Taps on mImagePhone go
 * to the adapter's child-click listener rather than the row click.
 */
package com.dalveno.cloud.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.ContractListData
import com.dalveno.cloud.util.MyUtils

class MyContractAdapter(layoutResId: Int) : BaseQuickAdapter<ContractListData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ContractListData?) {
        if (item != null) {
            helper.setText(R.id.mTextCode, "合同编号：" + item.code)
                .setText(R.id.mTextStatus, item.statusName)
                .setText(R.id.mTextDataName, item.name)
                .setText(R.id.mTextTime, item.startDate + " 至 " + item.endDate)
                .setText(
                    R.id.mTextPeopleName,
                    "${MyUtils.NoEmptyString(
                        item.chargeByName
                    )}"
                )
                .addOnClickListener(R.id.mImagePhone)
            // Only a status name exactly equal to "执行中" gets color2CB9AB. Every other value, null
            // included, is set to grey, so a recycled row never keeps the highlighted colour.
            when (item.statusName) {
                "执行中" -> {
                    helper.setTextColor(R.id.mTextStatus, ContextCompat.getColor(mContext, R.color.color2CB9AB))
                }
                else -> {
                    helper.setTextColor(R.id.mTextStatus, ContextCompat.getColor(mContext, R.color.color999999))
                }
            }
        }
    }
}
