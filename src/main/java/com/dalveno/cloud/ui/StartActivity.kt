/*
 * Launch screen that immediately opens JavaHomeActivity.
 */
package com.dalveno.cloud.ui

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.ActivityUtils
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.java.activities.JavaHomeActivity

class StartActivity: BaseActivity() {

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        ActivityUtils.startActivity(JavaHomeActivity::class.java)
        // Finishing right after the start call removes this screen from the back stack, so
        // pressing back never returns to it.
        finish()
    }

    override fun getContentId(): Int = R.layout.activity_start

    override fun getToolbar(): Toolbar? = null
}
