package com.dalveno.cloud.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.AnnouncementListData

class HomeAnnouncementAdapter(layoutResId: Int) :
    BaseQuickAdapter<AnnouncementListData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: AnnouncementListData?) {
        if (item != null) {
            // Literal view IDs sit beside R.id here. The first one receives the type name and
            // later the type badge background.
            helper.setText(2131362368, item.typeName)
                .setText(2131362321, item.title)
                .setText(R.id.mTextTime, item.createDatetime)
            // Types 1, 2 and 3 each get a coloured badge. Any other type clears the background.
            when (item.type) {
                1 -> {
                    helper.setBackgroundRes(2131362368, R.drawable.shape_ff6363_radius2)
                }
                2 -> {
                    helper.setBackgroundRes(2131362368, R.drawable.shape_13af7a_radius2)
                }
                3 -> {
                    helper.setBackgroundRes(2131362368, R.drawable.shape_ffb021_radius2)
                }
                else -> helper.setBackgroundRes(2131362368, 0)
            }
        }
    }
}
