/*
 * Binds one management entry. The name goes into mTextManage, and the item's own resId supplies
 * the icon, so each entry carries its image resource id with it.
 */
package com.dalveno.cloud.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.HomeManageData

class HomeManageAdapter(layoutResId: Int) : BaseQuickAdapter<HomeManageData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: HomeManageData?) {
        if (item != null) {
            helper.setText(R.id.mTextManage, item.name)
                .setImageResource(R.id.mImageManage, item.resId)
        }
    }
}
