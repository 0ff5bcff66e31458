/*
 * Binds each chat member row by writing the member's name into tv_name, and a null item sets
 * nothing on the row.
 */
package com.dalveno.cloud.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.RongBean

class ChatMemberAdapter(layoutResId: Int) : BaseQuickAdapter<RongBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: RongBean?) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.name)
        }
    }
}
