/*
 * Sets up the announcement detail screen from the layout returned by getContentId, passes a white
 * color to ImmersionBar and sets the title text; it loads no announcement content itself.
 */
package com.dalveno.cloud.ui.home

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity

class PlatformAnnouncementDetailActivity : BaseActivity() {
    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    /**
     * onContentCreate does nothing beyond initView.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView(){
        ImmersionBar(R.color.colorWhite)
        val mTextTitle = findViewById<TextView>(R.id.mTextTitle)
        mTextTitle.text = getString(R.string.home_announcement_detail)

    }

    override fun getContentId(): Int {
        return R.layout.activity_platform_announcement_detail
    }
}
