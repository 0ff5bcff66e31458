/*
 * Shows a centred form for changing the phone number and sends nothing itself. The get-code button
 * validates the number and hands it to getCode, and the confirm button validates the number and
 * code and hands both to commit. setCountdown starts a 59-second timer that disables the get-code
 * button and rewrites its text each second until onFinish re-enables it.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity

/**
 * 描述: 修改手机号码Dialog
 */
class ChangePhoneDialog(
    context: Context,
    var getCode: (phoneNumber: String) -> Unit,
    var commit: (phoneNumber: String, code: String) -> Unit
) :
    CenterPopupView(context), View.OnClickListener {

    override fun getImplLayoutId(): Int = R.layout.dialog_change_phone

    override fun onClick(view: View?) {
        when (view?.id) {

            // 关闭
            R.id.mImageClose -> dismiss()

            // 获取验证码
            R.id.mTextGetCode -> {
                val phoneNumber = findViewById<EditText>(R.id.mEditPhone).text.toString()
                // 校验手机号码
                when {
                    // Validation errors go through showError on the hosting context, so the dialog
                    // must be built with a BaseActivity context or this cast throws.
                    phoneNumber.isEmpty() -> (context as BaseActivity).showError("请输入手机号")
                    // Only the length is checked, so any 11-character input reaches getCode.
                    phoneNumber.length != 11 -> (context as BaseActivity).showError("请输入正确的手机号")
                    else -> getCode.invoke(phoneNumber)
                }
            }

            // 确定
            R.id.mTextCommit -> {
                val code = findViewById<EditText>(R.id.mEditCode).text.toString()
                val phoneNumber = findViewById<EditText>(R.id.mEditPhone).text.toString()
                // 校验内容
                when {
                    // Checks run in order and only the first failure is reported. For example, an
                    // empty number with an empty code shows only the phone-number error.
                    phoneNumber.isEmpty() -> (context as BaseActivity).showError("请输入手机号")
                    phoneNumber.length != 11 -> (context as BaseActivity).showError("请输入正确的手机号")
                    code.isEmpty() -> (context as BaseActivity).showError("请输入验证码")
                    else -> commit.invoke(phoneNumber, code)
                }
            }
        }
    }

    /**
     * Assigned in onCreate, so setCountdown and onDismiss need onCreate to have run first.
     */
    private lateinit var mSmsTimer: CountDownTimer

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.mTextCommit).setOnClickListener(this)
        findViewById<ImageView>(R.id.mImageClose).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextGetCode).setOnClickListener(this)


        // 初始化短信倒计时
        mSmsTimer = SmsCountDown()

    }

    /**
     * 设置倒计时
     */
    fun setCountdown() {
        mSmsTimer.start()
        // Disabling the button blocks another request until onFinish enables it again.
        findViewById<TextView>(R.id.mTextGetCode).isEnabled = false
    }

    private inner class SmsCountDown : CountDownTimer(59000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 42800 ms shows as 42.
            findViewById<TextView>(R.id.mTextGetCode).text =
                (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.mTextGetCode).isEnabled = true
            findViewById<TextView>(R.id.mTextGetCode).text = "重新获取"
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling keeps ticks from updating the views after the dialog has closed; onFinish
        // enables the code button again for the next time the dialog shows.
        mSmsTimer.cancel()
        mSmsTimer.onFinish()
    }



}
