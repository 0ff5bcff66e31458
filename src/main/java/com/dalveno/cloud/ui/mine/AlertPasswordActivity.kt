/*
 * Lets the user change their password: a tap on the save text checks the three input fields in a
 * fixed order and, once every check passes, sends the old and new passwords through MineCenterApi.
 * BaseActivity drives setup through getContentId, getToolbar and onContentCreate, and this class
 * builds the view and then runs initData.
 */
package com.dalveno.cloud.ui.mine

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.MineCenterApi

/**
 * 修改密码界面
 */
class AlertPasswordActivity : BaseActivity(), View.OnClickListener {

    override fun getContentId(): Int {
        return R.layout.activity_alert_password
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView() {
        ImmersionBar(R.color.colorWhite)
        findViewById<TextView>(R.id.mTextTitle).text = getString(R.string.mine_alert_password)
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(this, R.color.colorWhite)
        // The activity is its own listener, and onClick picks the action by view id, so any other
        // view given this listener needs its own branch there.
        findViewById<TextView>(R.id.mTextSave).setOnClickListener(this)
    }

    private fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextSave -> {
                alertPassword()
            }
        }
    }

    /**
     * 修改密码
     */
    private fun alertPassword() {
        // The fields are read on each tap, so every save sees the current text; nothing is
        // trimmed, so spaces count toward the length and the match.
        val oldPassword = findViewById<EditText>(R.id.mEditOldPassword).text.toString()
        val newPassword = findViewById<EditText>(R.id.mEditNewPassword).text.toString()
        val newPasswordAgain = findViewById<EditText>(R.id.mEditAgainNewPassword).text.toString()
        // Branches are tried top to bottom and only the first failing check is reported; for
        // example, an empty old password with a new password of "abc" reports only the missing old
        // password.
        when {
            oldPassword.isEmpty() -> {
                showError("请输入原始密码")
            }
            newPassword.isEmpty() -> {
                showError("请输入新密码")
            }
            // A new password of exactly 6 characters passes this check.
            newPassword.length < 6 -> {
                showError("请输入不少于6位的新密码")
            }
            // The match check comes after the length check, so a short entry is reported as too
            // short even when the two entries also differ.
            newPasswordAgain != newPassword -> {
                showError("新密码与确认密码不一致")
            }
            else -> {
                val api = NetWorkHelper.instance().createApi(MineCenterApi::class.java)
                // Only the old and new passwords are sent; the confirmation entry is used only for
                // the local check.
                api.updatePassword(oldPassword, newPassword)
                    .runRxLoading {
                        showSuccess("密码修改成功")
                        // Closing is delayed by 2000 ms, so the success message is still visible
                        // while the screen is open.
                        Handler().postDelayed({ finish() }, 2000)
                    }
            }
        }
    }
}
