/*
 * Binds one work-order row with contract, booking time and address text, up to seven tag chips, an
 * optional fault description, red or green timeout badges and two minute countdowns. Each tag,
 * fault block, timeout view and countdown is given its visibility or text on every bind, so a
 * recycled row shows nothing left over from its previous item. The countdowns read the current
 * clock at bind time through getTime and getRespondTime, so they change only when the row is
 * rebound.
 */
package com.dalveno.cloud.adapter

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.OrderManageListData
import com.dalveno.cloud.util.MyUtils

class OrderManagementAdapter(layoutResId: Int) : BaseQuickAdapter<OrderManageListData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: OrderManageListData?) {
        if (item != null) {
            helper.setText(R.id.mTextContractName, item.contractName)
                .setText(R.id.mTextBookDatetime, item.bookDatetime)
                .setText(R.id.mTextAddress, item.address)

            // All seven tag views are hidden first. A recycled row that showed five tags then
            // shows only two when the next item has two.
            helper.setGone(R.id.mTextTag1, false)
                .setGone(R.id.mTextTag2, false)
                .setGone(R.id.mTextTag3, false)
                .setGone(R.id.mTextTag4, false)
                .setGone(R.id.mTextTag5, false)
                .setGone(R.id.mTextTag6, false)
                .setGone(R.id.mTextTag7, false)

            val tagsList = item.tagsList
            val tagList = arrayListOf<String>()
            val statusName = item.statusName
            // Tags are copied only when statusName is non-empty. With a null or empty statusName
            // the row shows no tags, even if tagsList has entries.
            if (!statusName.isNullOrEmpty()) {
                if(!tagsList.isNullOrEmpty()) {
                    tagList.addAll(tagsList)
                }
            }

            if (tagList.isNotEmpty()) {
                // Index j picks the tag view in order. Entries past the seventh match no branch
                // and are dropped, so a list of nine tags shows the first seven.
                for (j in tagList.indices) {
                    when (j) {
                        0 -> helper.setText(R.id.mTextTag1, tagList[j]).setVisible(R.id.mTextTag1, true)
                        1 -> helper.setText(R.id.mTextTag2, tagList[j]).setVisible(R.id.mTextTag2, true)
                        2 -> helper.setText(R.id.mTextTag3, tagList[j]).setVisible(R.id.mTextTag3, true)
                        3 -> helper.setText(R.id.mTextTag4, tagList[j]).setVisible(R.id.mTextTag4, true)
                        4 -> helper.setText(R.id.mTextTag5, tagList[j]).setVisible(R.id.mTextTag5, true)
                        5 -> helper.setText(R.id.mTextTag6, tagList[j]).setVisible(R.id.mTextTag6, true)
                        6 -> helper.setText(R.id.mTextTag7, tagList[j]).setVisible(R.id.mTextTag7, true)
                    }
                }
            }

            // ticketType 20 hides the fault block. Any other value shows it, with faultDescr
            // passed through MyUtils.NoEmptyString.
            if (item.ticketType == 20) {
                helper.setGone(R.id.mLinearFault, false)
            } else {
                helper.setGone(R.id.mLinearFault, true)
                    .setText(
                        R.id.mTextFaultPhenomenon, MyUtils.NoEmptyString(
                            item.faultDescr
                        )
                    )
            }

            val responseTimeoutEmpty = item.responseTimeout.isNullOrEmpty()
            val serviceTimeoutEmpty = item.serviceTimeout.isNullOrEmpty()
            // With neither timeout set, the divider and both timeout texts are hidden and both
            // countdowns are green. Otherwise each set timeout shows its text and turns its
            // countdown red, and an unset one stays green with its text hidden.
            if (responseTimeoutEmpty && serviceTimeoutEmpty) {
                helper.setGone(R.id.mView, false).setGone(R.id.mTextServiceTimeoutInfo, false).setGone(R.id.mTextResponseTimeoutInfo, false)
                    .setTextColor(R.id.mTextServiceTimeOut, ContextCompat.getColor(mContext, R.color.color13AF7A))
                    .setTextColor(R.id.mTextRespond, ContextCompat.getColor(mContext, R.color.color13AF7A))
                    .setImageResource(R.id.mImageServiceTimeOut, R.mipmap.countdown_green)
                    .setImageResource(R.id.mImageRespond, R.mipmap.countdown_green)
            } else {
                if (!responseTimeoutEmpty && !serviceTimeoutEmpty) {
                    helper.setGone(R.id.mView, true).setGone(R.id.mTextServiceTimeoutInfo, true).setGone(R.id.mTextResponseTimeoutInfo, true)
                        .setText(R.id.mTextServiceTimeoutInfo,item.serviceTimeout)
                        .setText(R.id.mTextResponseTimeoutInfo,item.responseTimeout)
                        .setTextColor(R.id.mTextServiceTimeOut, ContextCompat.getColor(mContext, R.color.colorFF3A3A))
                        .setTextColor(R.id.mTextRespond, ContextCompat.getColor(mContext, R.color.colorFF3A3A))
                        .setImageResource(R.id.mImageServiceTimeOut, R.mipmap.countdown_red)
                        .setImageResource(R.id.mImageRespond, R.mipmap.countdown_red)
                } else if (serviceTimeoutEmpty && !responseTimeoutEmpty) {
                    helper.setGone(R.id.mView, true).setGone(R.id.mTextServiceTimeoutInfo, false).setGone(R.id.mTextResponseTimeoutInfo, true)
                        .setText(R.id.mTextResponseTimeoutInfo,item.responseTimeout)
                        .setTextColor(R.id.mTextServiceTimeOut, ContextCompat.getColor(mContext, R.color.color13AF7A))
                        .setTextColor(R.id.mTextRespond, ContextCompat.getColor(mContext, R.color.colorFF3A3A))
                        .setImageResource(R.id.mImageServiceTimeOut, R.mipmap.countdown_green)
                        .setImageResource(R.id.mImageRespond, R.mipmap.countdown_red)
                } else if (!serviceTimeoutEmpty && responseTimeoutEmpty) {
                    helper.setGone(R.id.mView, true).setGone(R.id.mTextServiceTimeoutInfo, true).setGone(R.id.mTextResponseTimeoutInfo, false)
                        .setText(R.id.mTextServiceTimeoutInfo,item.serviceTimeout)
                        .setTextColor(R.id.mTextServiceTimeOut, ContextCompat.getColor(mContext, R.color.colorFF3A3A))
                        .setTextColor(R.id.mTextRespond, ContextCompat.getColor(mContext, R.color.color13AF7A))
                        .setImageResource(R.id.mImageServiceTimeOut, R.mipmap.countdown_red)
                        .setImageResource(R.id.mImageRespond, R.mipmap.countdown_green)
                }
            }

            // The service countdown is the whole number of minutes from now until bookDatetime,
            // shown as for example "服务倒计时：45m". A missing booking time shows 0m.
            val bookTime = item.bookDatetime
            if (!bookTime.isNullOrEmpty()) {
                val time = getTime(bookTime, TimeUtils.getNowMills())
                helper.setText(R.id.mTextServiceTimeOut, "服务倒计时：" + time + "m")
            }else{
                helper.setText(R.id.mTextServiceTimeOut, "服务倒计时：0m")
            }

            // The response countdown starts from callinDatetime and runs over a fixed 30-minute
            // window from the call. A missing call time shows 0m.
            val callingDatetime = item.callinDatetime
            if (!callingDatetime.isNullOrEmpty()) {
                val respondTime = getRespondTime(callingDatetime, TimeUtils.getNowMills())
                helper.setText(R.id.mTextRespond, "响应倒计时：" + respondTime + "m")
            }else{
                helper.setText(R.id.mTextRespond, "响应倒计时：0m")
            }
        }
    }

    /**
     * Returns the minutes left until bookTime, truncated by integer division, and 0 once that time
     * has passed. For example, a bookTime 150000 ms after startTime gives 150000 / 60000 = 2.
     */
    private fun getTime(bookTime: String, startTime: Long): Int {
        val bookTimeMillisecond = TimeUtils.string2Millis(bookTime)
        val wastedTime = bookTimeMillisecond - startTime
        if (wastedTime > 0) {
            return (wastedTime / (60 * 1000)).toInt()
        }
        return 0
    }

    /**
     * Adds 1800 * 1000 ms, which is 30 minutes, to the call time and returns the whole minutes
     * left before acceptDatetime reaches it. A call 12.5 minutes earlier leaves 1050000 ms, which
     * gives 17. A call 31 minutes earlier gives a negative gap and so 0.
     */
    private fun getRespondTime(callingDatetime: String, acceptDatetime: Long): Int {
        val callingTimeMillisecond = TimeUtils.string2Millis(callingDatetime)
        val wastedTime = callingTimeMillisecond + 1800 * 1000 - acceptDatetime
        if (wastedTime > 0) {
            return (wastedTime / (60 * 1000)).toInt()
        }
        return 0
    }
}
