/*
 * Shows a centred confirm dialog with the given content text. Cancel only closes it, while confirm
 * first runs the optional callback set through callBack and then closes it.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dalveno.cloud.R

typealias OnSureCallBack = () -> Unit

/**
 * 描述 解释内容、确认取消的dialog
 */
class CenterSureDialog(context: Context, var content: String) : CenterPopupView(context) {

    private var callBack: OnSureCallBack? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_center_sure

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.mTextContent).text = content

        // 取消
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener {
            dismiss()
        }

        // 确定
        findViewById<TextView>(R.id.mTextSure).setOnClickListener {
            // With no callback registered, confirm behaves the same as cancel.
            callBack?.invoke()
            dismiss()
        }
    }

    /**
     * 带确定回调的
     */
    fun callBack(callBack: OnSureCallBack): CenterSureDialog {
        // Returns the dialog itself so the setter can be chained straight after the constructor.
        this.callBack = callBack
        return this
    }


}
