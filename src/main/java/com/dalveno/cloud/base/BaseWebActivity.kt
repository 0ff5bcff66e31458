package com.dalveno.cloud.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalveno.cloud.R

/**
 * Shows the page at the "url" extra under a toolbar titled with the "title" extra. Subclasses
 * set the WebView up further in initWeb, before the page loads.
 */
open class BaseWebActivity : BaseActivity() {
    override fun getContentId(): Int = R.layout.activity_web

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onContentCreate(savedInstanceState: Bundle?) {
        ImmersionBar(R.color.colorWhite)
        findViewById<TextView>(R.id.mTextTitle).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        initWeb(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    open fun initWeb(webView: WebView) {}

    override fun onBackKeyDown(): Boolean {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) {
            webView.goBack()
            return false
        }
        return super.onBackKeyDown()
    }
}
