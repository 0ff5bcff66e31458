/*
 * Draws one step of a progress timeline for each Time item, and a step counts as reached when its
 * time text is non-empty. A reached step shows its time, the blue connector line, the colorFFB021
 * label and a "select" icon. An unreached step hides the time and uses the grey line, the grey
 * label and a "no select" icon. The icon array depends on the static
 * OrderManagementDetailActivity.processMode, so that value must be set before the list binds. The
 * icon is picked by the row's adapter position, not by anything in the item.
 */
package com.dalveno.cloud.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.base.Constant
import com.dalveno.cloud.entity.Time
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity
import com.dalveno.cloud.util.MyUtils

class AgingProgressAdapter(layoutResId: Int) : BaseQuickAdapter<Time, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Time?) {
        if (item != null) {
            helper.setText(R.id.mTextStep, item.name)
            val time = item.time

            // A null or empty time marks the step unreached, and setGone with false removes the
            // time view from the layout instead of leaving blank space.
            if (time.isNullOrEmpty()) {
                helper.setGone(R.id.mTextTime, false).setImageResource(R.id.mImageLine, R.mipmap.line_grey)
                    .setTextColor(R.id.mTextStep, ContextCompat.getColor(mContext, R.color.color999999))

                // processMode 1 selects the Remote icon arrays, and any other value selects the
                // plain ProgressImg arrays.
                if (OrderManagementDetailActivity.processMode == 1) {
                    // The array is indexed by adapter position. With a five-entry array, position
                    // 3 gets entry 3, while position 5 or later falls back to the plain rounded
                    // shape.
                    if (Constant.RemoteProgressImgNoSelect.size > helper.adapterPosition) {
                        helper.setImageResource(
                            R.id.mImageStep,
                            Constant.RemoteProgressImgNoSelect[helper.adapterPosition]
                        )
                    } else {
                        helper.setImageResource(R.id.mImageStep, R.drawable.shape_f8f8f8_radius30)
                    }
                } else {
                    if (Constant.ProgressImgNoSelect.size > helper.adapterPosition) {
                        helper.setImageResource(
                            R.id.mImageStep,
                            Constant.ProgressImgNoSelect[helper.adapterPosition]
                        )
                    } else {
                        helper.setImageResource(R.id.mImageStep, R.drawable.shape_f8f8f8_radius30)
                    }
                }

            } else {
                // The time text passes through MyUtils.NoEmptyString before it is shown.
                helper.setGone(R.id.mTextTime, true)
                    .setText(
                        R.id.mTextTime, MyUtils.NoEmptyString(
                            time
                        )
                    ).setImageResource(R.id.mImageLine, R.mipmap.line_blue)
                    .setTextColor(R.id.mTextStep, ContextCompat.getColor(mContext, R.color.colorFFB021))

                // The same mode and position rules pick the icon here, but from the Select arrays.
                if (OrderManagementDetailActivity.processMode == 1) {
                    if (Constant.RemoteProgressImgSelect.size > helper.adapterPosition) {
                        helper.setImageResource(
                            R.id.mImageStep,
                            Constant.RemoteProgressImgSelect[helper.adapterPosition]
                        )
                    } else {
                        helper.setImageResource(R.id.mImageStep, R.drawable.shape_f8f8f8_radius30)
                    }
                } else {
                    if (Constant.ProgressImgSelect.size > helper.adapterPosition) {
                        helper.setImageResource(
                            R.id.mImageStep,
                            Constant.ProgressImgSelect[helper.adapterPosition]
                        )
                    } else {
                        helper.setImageResource(R.id.mImageStep, R.drawable.shape_f8f8f8_radius30)
                    }
                }
            }
        }
    }
}
