/*
 * Binds one home announcement row with its type name, title and creation time, and colours the
 * type label by item.type. A null item sets nothing.
 */
package com.dalveno.cloud.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.AnnouncementListData

class HomeAnnouncementAdapter(layoutResId: Int) :
    BaseQuickAdapter<AnnouncementListData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: AnnouncementListData?) {
        if (item != null) {
            helper.setText(R.id.mTextAnnouncementType, item.typeName)
                .setText(R.id.mTextAnnouncementTitle, item.title)
                .setText(R.id.mTextTime, item.createDatetime)
            // Types 1, 2 and 3 each get a coloured badge. Any other type clears the background.
            when (item.type) {
                // Each branch, including else, sets the background outright. Without that, a
                // recycled row that showed a type-1 badge would keep that colour when it is
                // rebound with a type-2, type-3 or unknown item.
                1 -> {
                    helper.setBackgroundRes(R.id.mTextAnnouncementType, R.drawable.shape_ff6363_radius2)
                }
                2 -> {
                    helper.setBackgroundRes(R.id.mTextAnnouncementType, R.drawable.shape_13af7a_radius2)
                }
                3 -> {
                    helper.setBackgroundRes(R.id.mTextAnnouncementType, R.drawable.shape_ffb021_radius2)
                }
                else -> helper.setBackgroundRes(R.id.mTextAnnouncementType, 0)
            }
        }
    }
}
