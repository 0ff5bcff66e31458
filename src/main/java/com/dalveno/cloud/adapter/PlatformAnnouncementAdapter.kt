/*
 * Binds one platform announcement row with its type name, title, creation time and the read count
 * plus a "次" suffix, so readNum 12 shows as "12次". A null item sets nothing.
 */
package com.dalveno.cloud.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.AnnouncementListData

class PlatformAnnouncementAdapter(layoutResId: Int) :
    BaseQuickAdapter<AnnouncementListData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: AnnouncementListData?) {
        if (item != null) {
            helper.setText(R.id.mTextNewsType, item.typeName)
                .setText(R.id.mTextNewsTitle, item.title)
                .setText(R.id.mTextTime, item.createDatetime)
                .setText(R.id.mTextCheckNum, "${item.readNum}次")
            // Types 1 to 3 pick a badge colour. Other values clear the background.
            when (item.type) {
                // Every branch sets the background outright, else included. A recycled row that
                // showed a type-1 badge therefore does not keep it when it is rebound with a
                // type-3 or unknown item.
                1 -> {
                    helper.setBackgroundRes(R.id.mTextNewsType, R.drawable.shape_ff6363_radius2)
                }
                2 -> {
                    helper.setBackgroundRes(R.id.mTextNewsType, R.drawable.shape_13af7a_radius2)
                }
                3 -> {
                    helper.setBackgroundRes(R.id.mTextNewsType, R.drawable.shape_ffb021_radius2)
                }
                else -> helper.setBackgroundRes(R.id.mTextNewsType, 0)
            }
        }
    }
}
