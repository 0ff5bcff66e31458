/*
 * Centered popup announcing a new app version with its name and notes. Update calls
 * SureCallBack.sure and then closes. When isForce is set, Cancel is hidden, so Update is the only
 * button shown.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.dalveno.cloud.R
import com.dalveno.cloud.interfaces.SureCallBack

class UpdateAppVersionDialog(
    context: Context,
    var versionName: String,
    var versionContent: String,
    var isForce: Boolean,
    var sureCallBack: SureCallBack
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update_app_version
    }

    /**
     * Integer math gives about 13/16 of the screen width. For example, 1080 / 4 = 270, 270 * 3 =
     * 810, and 270 / 4 = 67, so the result is 877.
     */
    override fun getMaxWidth(): Int {
        val screenWidth = ScreenUtils.getScreenWidth()
        val partScreenWidth = screenWidth / 4
        return partScreenWidth * 3 + (partScreenWidth / 4)
    }

    override fun onCreate() {
        super.onCreate()
        // Both branches set visibility explicitly, so the shown state follows isForce each time
        // onCreate runs.
        if (isForce) {
            findViewById<TextView>(R.id.mTextCancel).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.mTextCancel).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.mTextVersionName).text = "发现新版本（V$versionName)"
        findViewById<TextView>(R.id.mTextDescription).text = versionContent
        // sure() runs before dismiss, so the caller acts while the popup is still attached.
        findViewById<TextView>(R.id.mTextUpdate).setOnClickListener {
            sureCallBack.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener {
            dismiss()

        }

    }

}
