/*
 * Bottom sheet that offers WeChat, QQ and Cancel. A tap on WeChat or QQ passes a fixed key to the
 * caller's shareType callback, and every tap then closes the sheet.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalveno.cloud.R

/**
 * shareType receives only "weChat" or "qq" and is never called for Cancel.
 */
class ShareBottomDialog(context: Context, var shareType:(String) -> Unit) : BottomPopupView(context),View.OnClickListener {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_bottom
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.mTextWeChat).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextQQ).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
    }




    /**
     * Cancel and any unknown id run no callback but still reach the dismiss below.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mTextWeChat->{
                shareType("weChat")
            }
            R.id.mTextQQ->{
                shareType("qq")
            }
            R.id.mTextCancel->{

            }
        }
        dismiss()
    }
}
