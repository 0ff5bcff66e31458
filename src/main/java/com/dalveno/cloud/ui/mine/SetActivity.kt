/*
 * Shows the user's profile values taken from the launching intent's extras and offers two actions:
 * opening the password screen and changing the phone number through a ChangePhoneDialog. The
 * dialog is built once and kept in changePhoneDialog. It calls getPhoneCode to request a code and
 * changePhone to submit the number and code, and the callbacks of both requests act on that same
 * dialog. After a successful change, the number on screen is updated in place.
 */
package com.dalveno.cloud.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.dialog.ChangePhoneDialog
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.MineCenterApi
import com.dalveno.cloud.util.MyUtils

/**
 * 设置界面
 */
class SetActivity : BaseActivity(), View.OnClickListener {

    /**
     * Written only in initView from the intent; changePhone updates the TextView but not this
     * field.
     */
    private var phone = ""
    /**
     * Null until the first tap on the change-phone row, then kept so later taps and the network
     * callbacks reach the same dialog.
     */
    private var changePhoneDialog: ChangePhoneDialog? = null

    override fun getContentId(): Int {
        return R.layout.activity_set
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        ImmersionBar(R.color.colorWhite)
        findViewById<TextView>(R.id.mTextTitle).text = getString(R.string.mine_setting)
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(this, R.color.colorWhite)
        findViewById<LinearLayout>(R.id.mLinearAlertPassword).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearChangePhone).setOnClickListener(this)
        // Each of these extras is null when the launcher did not pass it, and each is passed
        // through EmptyToString before it is shown.
        findViewById<EditText>(R.id.mEditMyCompany)
            .setText(MyUtils.EmptyToString(intent.getStringExtra("customerName")))
        findViewById<EditText>(R.id.mEditMyCity).setText(MyUtils.EmptyToString(intent.getStringExtra("city")))
        findViewById<EditText>(R.id.mEditMyNetPoint).setText(MyUtils.EmptyToString(intent.getStringExtra("dot")))
        findViewById<EditText>(R.id.mEditMyAddress).setText(MyUtils.EmptyToString(intent.getStringExtra("address")))
        // Unlike the fields above, this extra is not passed through EmptyToString; a missing one
        // shows no number.
        phone = MyUtils.NoEmptyString(intent.getStringExtra("phone"))
        findViewById<TextView>(R.id.mTextMyPhoneNumber).text = phone
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearAlertPassword -> {//修改密码
                ActivityUtils.startActivity(AlertPasswordActivity::class.java)
            }
            R.id.mLinearChangePhone -> {//更换手机号
                // The first tap builds the dialog and shows it through XPopup, with taps outside
                // it set not to dismiss it; later taps call show on the kept instance.
                if (changePhoneDialog == null) {
                    // The lambda parameters shadow the phone field, so the number typed in the
                    // dialog is the one sent with each request.
                    changePhoneDialog = ChangePhoneDialog(this, { phone ->
                        getPhoneCode(phone)
                    }, { phone, code -> changePhone(phone, code) })
                    XPopup.Builder(this@SetActivity).dismissOnTouchOutside(false)
                        .asCustom(changePhoneDialog).show()
                } else {
                    changePhoneDialog?.show()
                }
            }
        }
    }

    /**
     * 获取手机验证码
     */
    private fun getPhoneCode(phone: String) {
        NetWorkHelper.instance().createApi(MineCenterApi::class.java)
            .getPhoneCode(
                phone,
                "SESSION_CAPTCHA_RESETMOBILE",
                ""
            ).runRxLoading {
                showSuccess("验证码发送成功")
                // The countdown is started only in the callback passed to runRxLoading, so it
                // begins after the code request returns rather than on the tap.
                changePhoneDialog?.setCountdown()
            }
    }

    /**
     * 更换手机号
     */
    private fun changePhone(phone: String, code: String) {
        NetWorkHelper.instance().createApi(MineCenterApi::class.java).alertPhone(phone, code)
            .runRxLoading {
                // The dialog closes and the shown number changes only in this callback, and it
                // shows the number typed in the dialog.
                changePhoneDialog?.dismiss()
                showSuccess("更换手机号成功")
                findViewById<TextView>(R.id.mTextMyPhoneNumber).text = phone
            }
    }
}
