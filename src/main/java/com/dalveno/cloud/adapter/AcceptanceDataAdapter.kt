package com.dalveno.cloud.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalveno.cloud.R
import com.dalveno.cloud.entity.FileData

/**
 * Binds a FileData row. The display name is always set; a remote image loads only when fileType is
 * exactly "image"; any other file shows the file icon.
 */
class AcceptanceDataAdapter(layoutResId: Int) : BaseQuickAdapter<FileData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: FileData?) {
        if (item != null) {
            helper.setText(R.id.mTextDataName, "${item.displayName}")
            if (item.fileType == "image") {
                val view = helper.getView<ImageView>(R.id.mImageAcceptanceData)
                // The URL puts filePath and fileName in as separate path segments.
                Glide.with(mContext)
                    .load("http://m.upload-server.example:8080/upload/${item.filePath}/${item.fileName}")
                    .into(view)
            } else {
                // A recycled row cancels the picture it loaded for an earlier image and shows the
                // file icon again.
                Glide.with(mContext).clear(helper.getView<ImageView>(R.id.mImageAcceptanceData))
                helper.setImageResource(R.id.mImageAcceptanceData, R.mipmap.icon_file)
            }
        }
    }

}
