/*
 * Shows a centred privacy-agreement popup whose text ends in an underlined, accent-coloured policy
 * title. Tapping anywhere on that text opens BaseWebActivity with a title and url extra. The agree
 * and disagree buttons both only dismiss. Every dismissal runs the callback set through
 * setDismissCallBack after the base onDismiss, and the callback gets no hint of which button was
 * used.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseWebActivity

/**
 * 描述: 用户协议
 */
class CenterUserKnowDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_user_know

    private var dismissCallBack: (() -> Unit)? = null

    override fun onCreate() {
        super.onCreate()

        // SpanUtils appends the two segments in order, and each colour or underline setter applies
        // to the segment appended just before it. create then writes the styled text into the
        // TextView.
        SpanUtils.with(findViewById(R.id.mTextContent))
            .append("本应用尊重并保护您的隐私。为了给您提供更准确、更有个性化的服务，您在使用我们的应用时，我们可能会收集和使用您的信息。《隐私政策》将向您说明在您使用我们的服务时，我们如何收集、使用、储存和分享这些信息。我们将以高度的勤勉、审慎义务对待这些信息，并按照本隐私权政策的规定使用和披露您的个人信息。您在使用或继续使用我们的服务，都视为您已经同意本隐私政策的全部内容，您同意我们按照本《隐私政策》收集、使用、储存和分享您的信息。")
            .setForegroundColor(ContextCompat.getColor(context, R.color.color28282C))
            .append("《用户协议和隐私政策》")
            .setForegroundColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setUnderline()
            .create()

        // The listener covers the whole TextView, not just the underlined span.
        findViewById<TextView>(R.id.mTextContent).setOnClickListener {
            context.startActivity(Intent(context, BaseWebActivity::class.java)
                .putExtra("title", "用户协议和隐私政策")
                .putExtra("url", "http://m.app.example:8080/h5/index.html#/privacyPolicy"))
        }

        findViewById<TextView>(R.id.mTextNoAgree).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.mTextAgree).setOnClickListener {
            dismiss()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        dismissCallBack?.invoke()
    }

    fun setDismissCallBack(callBack: () -> Unit): CenterUserKnowDialog {
        dismissCallBack = callBack
        return this
    }
}
