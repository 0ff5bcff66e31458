/*
 * Builds an empty-state view for lists. It inflates layout_list_empty, sets the title and image
 * from the constructor arguments, applies bottom padding, and exposes the result as root for the
 * caller to place.
 */
package com.dalveno.cloud.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalveno.cloud.R

class ListEmptyView constructor(
    parent: ViewGroup,
    title: String = "暂无数据哦~",
    emptyImg: Int = R.mipmap.empty_data,
    paddingBottom: Int = 0
) {

    val root: View

    private val mTitle: TextView
    private val mContent: TextView
    private val mEmptyView: ImageView

    init {
        // attachToRoot is false, so parent only supplies layout params and the caller must add
        // root itself.
        root = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_list_empty, parent, false)
        mTitle = root.findViewById(R.id.empty_title)
        mContent = root.findViewById(R.id.empty_content)
        mTitle.text = title
        mEmptyView = root.findViewById(R.id.empty_img)
        mEmptyView.setImageResource(emptyImg)
        // Replaces padding on all four sides, zeroing any left, top or right padding set in the
        // layout.
        root.setPadding(0, 0, 0, paddingBottom)
    }
}
