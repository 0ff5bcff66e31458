/*
 * Resets a forgotten password by checking the phone, SMS code and both password fields, then
 * sending them through LoginApi. A code button requests an SMS and runs a countdown that keeps it
 * disabled until the timer ends. Both buttons share the single onClick handler. mSmsTimer is
 * created in toinit, so it exists before getMsg starts it or onDestroy cancels it.
 */
package com.dalveno.cloud.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.LoginApi

class ForgetPwdActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mSmsTimer: CountDownTimer
    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        toinit()
    }

    private fun toinit() {
        ImmersionBar(R.color.colorWhite)
        findViewById<TextView>(R.id.mTextTitle).text = "忘记密码"
        // One timer instance is reused for every SMS request; start restarts it from the full 59
        // seconds.
        mSmsTimer = SmsCountDown()
        findViewById<TextView>(R.id.tv_getmsg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_getmsg -> {
                getMsg()
            }
            R.id.tv_sure -> {
                commit()
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, so empty code with mismatched
     * passwords reports only the missing code. Only the phone, code and first password are sent;
     * pwd2 is used just for the match check.
     */
    private fun commit() {
        val phone = findViewById<EditText>(R.id.et_phone)?.text.toString()
        val code = findViewById<EditText>(R.id.et_yzm).text.toString()
        val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
        val pwd2 = findViewById<EditText>(R.id.et_pwd2).text.toString()
        if (!RegexUtils.isMobileSimple(phone)) {
            showError("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            showError("请输入验证码")
            return
        }
        if (pwd.isEmpty()) {
            showError("请输入密码")
            return
        }
        if (pwd2.isEmpty()) {
            showError("请再输入密码")
            return
        }
        if (pwd != pwd2) {
            showError("两次密码不一致")
            return
        }
        NetWorkHelper.instance().createApi(LoginApi::class.java)
            .forgetPwd(phone, code, pwd)
            .runRxLoading {
                // This block is handed to runRxLoading, and closing the screen here returns the
                // user to whatever launched it.
                ToastUtils.showShort("修改成功")
                finish()
            }
    }

    /**
     * The phone gets the same format check as in commit, so no request goes out for a malformed
     * number.
     */
    private fun getMsg() {
        val phone = findViewById<EditText>(R.id.et_phone)?.text.toString()
        if (!RegexUtils.isMobileSimple(phone)) {
            showError("请输入正确的手机号码")
            return
        }
        NetWorkHelper.instance().createApi(LoginApi::class.java)
            .getCode(phone)
            .runRxLoading {
                // The countdown and the disabled state are set only inside this block, so a
                // request whose block never runs leaves the button clickable.
                mSmsTimer.start()
                showSuccess("发送成功")
                findViewById<TextView>(R.id.tv_getmsg).isEnabled = false
            }
    }

    /**
     * 59000 ms with 1000 ms ticks gives about one label update per second.
     */
    private inner class SmsCountDown : CountDownTimer(59000, 1000) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_getmsg).isEnabled = true
            findViewById<TextView>(R.id.tv_getmsg).text = "重新获取"
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 58999 ms left shows 58.
            findViewById<TextView>(R.id.tv_getmsg).text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to this screen's views after it is
        // destroyed.
        mSmsTimer.cancel()
    }

    override fun getContentId(): Int = R.layout.activity_forgetpwd
}
