/*
 * Provides the attachment viewing screen. It inflates activity_file_check directly in onCreate,
 * returns the same layout from getContentId, supplies no toolbar and does nothing more when the
 * content is created.
 */
package com.dalveno.cloud.ui.orderManage

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity

/**
 * 附件查看页面
 */
class FileCheckActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_check)
    }

    override fun getContentId(): Int {
        return R.layout.activity_file_check
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {

    }
}
