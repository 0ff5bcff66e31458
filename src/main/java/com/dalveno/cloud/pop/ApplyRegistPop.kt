/*
 * Shows a centered XPopup dialog inflated from pop_applyregist; its confirm button only closes it.
 */
package com.dalveno.cloud.pop

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dalveno.cloud.R

class ApplyRegistPop(context: Context) :
    CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // This lookup needs the layout from getImplLayoutId to be inflated.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_applyregist
    }

}
