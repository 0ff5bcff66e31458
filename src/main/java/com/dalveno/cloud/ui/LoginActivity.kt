/*
 * Drives one login screen that holds three forms in a single layout: account and password login,
 * phone and SMS code login, and registration, each shown by switching row groups between VISIBLE
 * and GONE. Every click goes through onClick, which dispatches on the view id, and logintype picks
 * which login request tv_login sends. A successful login saves the returned id, tokens and job
 * through DataStoreUtil, then connectRIM reads the stored RongIM token back and connects, and its
 * callbacks close the screen with result 4046. Registration needs a channel chosen first through
 * getQd, which fills qdValue. Each SMS request starts the shared countdown timer, which onDestroy
 * cancels.
 */
package com.dalveno.cloud.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.base.BaseWebActivity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.LoginApi
import com.dalveno.cloud.pop.ApplyRegistPop
import com.dalveno.cloud.util.DataStoreUtil
import com.dalveno.cloud.util.MyUtils

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

class LoginActivity : BaseActivity(),View.OnClickListener {
    override fun getContentId(): Int {
        return R.layout.activity_login
    }

    override fun getToolbar(): Toolbar? = null

    override fun onContentCreate(savedInstanceState: Bundle?) {
        toinit()
    }

    /**
     * Assigned in toinit, so the tv_getmsg click and onDestroy both rely on onContentCreate having
     * run first; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mSmsTimer: CountDownTimer
    /**
     * 1 means account and password login, anything else means phone and code login. The
     * tv_yzmlogin toggle changes it, the login tab sets it back to 1, and tv_login picks the
     * request from it.
     */
    var logintype=1
    private fun toinit() {
        ImmersionBar(R.color.color229aff)
        mSmsTimer=SmsCountDown()
        findViewById<LinearLayout>(R.id.ll_login).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_regist).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yzmlogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_regist).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_getmsg).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.user_agree).setOnClickListener(this)

        // The corner radius is 50dp turned into pixels, so a screen with density 3.0 gets 150px
        // corners on the center-cropped icon.
        Glide.with(this).load(R.mipmap.icon).apply(
            RequestOptions().transform(
                CenterCrop(), RoundedCorners(SizeUtils.dp2px(50f))
            )
        ).into(findViewById<ImageView>(R.id.iv_icon))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_login -> {
                loginVisible()
            }
            R.id.ll_regist -> {
                registerVisible()
            }
            // Each tap flips logintype between 1 and 2 and swaps the phone and code rows with the
            // account and password rows; the label names the mode the next tap will switch to.
            R.id.tv_yzmlogin -> {
                if (logintype==1){
                    logintype=2
                    findViewById<TextView>(R.id.tv_yzmlogin).text="账号登录"
                    findViewById<LinearLayout>(R.id.ll_phone).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_message).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_account).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.ll_pwd).visibility=View.GONE
                }else{
                    logintype=1
                    findViewById<TextView>(R.id.tv_yzmlogin).text="验证码登录"
                    findViewById<LinearLayout>(R.id.ll_phone).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.ll_message).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.ll_account).visibility=View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_pwd).visibility=View.VISIBLE
                }
            }
            R.id.tv_forget -> {
                startActivity(Intent(this, ForgetPwdActivity::class.java))
            }
            R.id.tv_login -> {
               // Any logintype other than 1 takes the phone and code path.
               if (logintype==1){
                   accountLogin()
               }else{
                   phoneLogin()
               }
            }
            R.id.tv_regist -> {
                regist()
            }


            R.id.ll_qd -> {
                getQd()
            }
            R.id.tv_getmsg -> {
                getMsg()
            }
            R.id.iv_back -> {
                finish()
            }
            // Opens the agreement page in BaseWebActivity, which receives the page through the
            // "title" and "url" extras.
            R.id.user_agree -> {
                startActivity(Intent(this, BaseWebActivity::class.java).putExtra("title", "用户协议和隐私政策"
                ).putExtra("url", "http://m.app-host.example:8080/h5/index.html#/privacyPolicy")
                )
            }

            else -> {}
        }
    }

    private fun phoneLogin() {
        val phone=findViewById<EditText>(R.id.et_phone).text.toString()
        val msg=findViewById<EditText>(R.id.et_yzm).text.toString()
        // Checks run in order, phone format first and then an empty code; the first failure shows
        // its error and returns before any request is built.
        if (!RegexUtils.isMobileSimple(phone)){
            showError("请输入正确的手机号码")
            return
        }
        if (msg.isEmpty()){
            showError("请输入验证码")
            return
        }
        runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).phoneLogin(phone, msg
        ), {
            // A null response leaves the screen open, and no message is shown from this code.
            if (it!=null){
                ToastUtils.showShort("登陆成功")
                DataStoreUtil.saveUserId(it.id)
                // The tokens have to be saved before connectRIM runs, because connectRIM takes the
                // RongIM token from DataStoreUtil, not from this response.
                DataStoreUtil.saveToken(it.tocken)
                DataStoreUtil.saveRIMToken(it.reTocken)
                DataStoreUtil.saveUserJob(MyUtils.NoEmptyString(it.job))
                connectRIM()
            }
        })
    }

    /**
     * Allows a single retry. It is set to true before the retry starts, so a second error ends the
     * recursion, and nothing in this class sets it back to false, so the activity makes at most
     * one retry in its lifetime.
     */
    private var againConnect=false
    private fun connectRIM() {
        RongIM.connect(
            DataStoreUtil.getRIMToken(),
            object : RongIMClient.ConnectCallback() {
                override fun onSuccess(userId: String) {
                    DataStoreUtil.saveRIMUserID(userId)

                    // The activity that launched this screen can look for result code 4046 to see
                    // that login and the chat connection finished.
                    setResult(4046)
                    finish()
                    Log.d("chh", "onSuccess")
                }

                // The first error triggers one more connect attempt with the same stored token;
                // later errors are only logged.
                override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                    Log.d("chh", "onError")
                    if (!againConnect){
                        againConnect=true
                        connectRIM()
                    }
                }

                // Opening the database also sets 4046 and finishes, so the screen can close before
                // onSuccess stores the RongIM user id.
                override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus?) {
                    setResult(4046)
                    finish()
                }
            })
    }

    private fun accountLogin() {
        val account=findViewById<EditText>(R.id.et_account).text.toString()
        val pwd=findViewById<EditText>(R.id.et_pwd).text.toString()
        if (account.isEmpty()){
            showError("请输入账号")
            return
        }
        if (pwd.isEmpty()){
            showError("请输入密码")
            return
        }
        // Same flow as phoneLogin: the response fields are saved in the same order, and then the
        // chat connection starts.
        runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).accountLogin(account, pwd
        ), {
            if (it!=null){
                ToastUtils.showShort("登陆成功")
                DataStoreUtil.saveUserId(it.id)
                DataStoreUtil.saveToken(it.tocken)
                DataStoreUtil.saveRIMToken(it.reTocken)
                DataStoreUtil.saveUserJob(MyUtils.NoEmptyString(it.job))
                connectRIM()
            }
        })
    }

    /**
     * Reads phone and code from the same et_phone and et_yzm fields that phone login uses, which
     * registerVisible shows in this mode. Validation goes phone, code, company, position, channel,
     * then the agreement checkbox, and stops at the first failure.
     */
    private fun regist() {
        val phone=findViewById<EditText>(R.id.et_phone).text.toString()
        val msg=findViewById<EditText>(R.id.et_yzm).text.toString()
        val company=findViewById<EditText>(R.id.et_company).text.toString()
        val position=findViewById<EditText>(R.id.et_zw).text.toString()
        val qd=findViewById<TextView>(R.id.tv_qd).text.toString()
        val cb=findViewById<CheckBox>(R.id.check_box).isChecked
        if (!RegexUtils.isMobileSimple(phone)){
            showError("请输入正确的手机号码")
            return
        }
        if (msg.isEmpty()){
            showError("请输入验证码")
            return
        }
        if (company.isEmpty()){
            showError("请输入公司名称")
            return
        }
        if (position.isEmpty()){
            showError("请输入职位名称")
            return
        }
        // The channel check uses qdValue, which only the picker sets, not the text shown in tv_qd.
        if (qdValue.isEmpty()){
            showError("请选择渠道")
            return
        }
        if (!cb){
            showError("请阅读并同意《用户须知和隐私政策》")
            return
        }
        // On success a popup appears, and closing it finishes the activity without setting a
        // result, unlike the login paths.
        runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).toRegister(phone, msg,
            company, position, qdValue, "2"), next = {
            XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
                override fun onDismiss() {
                    finish()
                }
            }).asCustom(ApplyRegistPop(this)).show()
        })

    }

    /**
     * Stays empty until an entry is picked in getQd's picker, and while empty it blocks
     * registration.
     */
    var qdValue=""
    private fun getQd() {
        runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).getQd(), next = {
            if (it!=null){
                // A new picker is built from the freshly fetched list on every tap, and options1
                // indexes that same list, so the label shown and the value stored always come from
                // one entry.
                val pvOptions : OptionsPickerView<Any>? = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        findViewById<TextView>(R.id.tv_qd).text=it[options1].dictContent
                        qdValue=it[options1].dictValue
                    }
                }).build()
                pvOptions?.setPicker(it as List<Any?>)
                pvOptions?.show()
            }

        })
    }

    private fun getMsg() {
        // If the view were missing, the safe call gives null and toString() turns it into the
        // string "null", which fails the phone check.
        val phone=findViewById<EditText>(R.id.et_phone)?.text.toString()
        if (!RegexUtils.isMobileSimple(phone)){
            showError("请输入正确的手机号码")
            return
        }
        // The button stays disabled until SmsCountDown.onFinish enables it again, so the user
        // cannot request another code while the countdown runs.
        runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).getCode(phone), next = {
            mSmsTimer.start()
            showSuccess("发送成功")
            findViewById<TextView>(R.id.tv_getmsg).isEnabled=false
        })
    }

    /**
     * Shows the account/password rows and hides the registration-only rows. logintype goes back
     * to 1 with them, so tv_login sends the rows that show.
     */
    private fun loginVisible() {
        logintype=1
        findViewById<TextView>(R.id.tv_yzmlogin).text="验证码登录"
        findViewById<TextView>(R.id.tv_login_type).setTextColor(resources.getColor(R.color.color28282C))
        findViewById<View>(R.id.view_login).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_regist_type).setTextColor(resources.getColor(R.color.color999999))
        findViewById<View>(R.id.view_regist).visibility=View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_account).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_pwd).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_phone).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_message).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_company).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_zw).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_qd).visibility=View.GONE
        findViewById<TextView>(R.id.tv_regist).visibility=View.GONE
        findViewById<TextView>(R.id.tv_login).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_xuzhi).visibility=View.GONE
    }
    /**
     * Leaves logintype as it is; tv_login is GONE in this mode, and loginVisible resets logintype
     * to 1 on the way back.
     */
    private fun registerVisible() {
        findViewById<TextView>(R.id.tv_login_type).setTextColor(resources.getColor(R.color.color999999))
        findViewById<View>(R.id.view_login).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.tv_regist_type).setTextColor(resources.getColor(R.color.color28282C))
        findViewById<View>(R.id.view_regist).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_account).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_pwd).visibility=View.GONE

        findViewById<LinearLayout>(R.id.ll_phone).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_message).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_company).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_zw).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_qd).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_regist).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_login).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_xuzhi).visibility=View.VISIBLE
    }

    /**
     * Runs for 59000 ms and ticks every 1000 ms. The first tick fires at start and shows 59, and
     * later ticks use integer division, so 58600 ms left displays as 58. The last shown number may
     * be above 0 before onFinish replaces the text.
     */
    private inner class SmsCountDown : CountDownTimer(59000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_getmsg).text=(millisUntilFinished / 1000).toString() + "秒后重新发送"
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.tv_getmsg).isEnabled=true
            findViewById<TextView>(R.id.tv_getmsg).text="重新获取"
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to the views of a destroyed activity.
        mSmsTimer.cancel()
    }
}
