package com.dalveno.cloud.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.UpdatePhotoData

/**
 * Photo grid. An item with isAdd set is the add tile, not a photo.
 */
class UpdatePhotoAdapter: BaseQuickAdapter<UpdatePhotoData,BaseViewHolder>(R.layout.item_update_img) {
    override fun convert(helper: BaseViewHolder, item: UpdatePhotoData?) {
        if (item!=null){
            // The add tile cancels a photo load still pending on a recycled row, shows a fixed
            // placeholder and hides delete. A photo tile shows delete,
            // sends its taps to the child-click listener, and loads path through Glide.
            if (item.isAdd){
                Glide.with(mContext).clear(helper.getView<ImageView>(R.id.mImageUpdate))
                helper.setImageResource(R.id.mImageUpdate,R.mipmap.add_pic).setGone(R.id.mImageDelete,false)
            }else{
                helper.setGone(R.id.mImageDelete,true).addOnClickListener(R.id.mImageDelete)
                val mImageUpdate = helper.getView<ImageView>(R.id.mImageUpdate)
                Glide.with(mContext).load(item.path).into(mImageUpdate)
            }
        }
    }
}
