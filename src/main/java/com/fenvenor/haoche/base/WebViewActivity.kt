/*
 * Hosts a web page or content string in a WebViewCommon under a TopBar, configured from a
 * WebViewConfig and an integer type passed in the intent by launch. onCreate must look up both
 * views before initData reads the extras, and configureViews needs both the views and the extras
 * to set up the bar and the page. Both the bar's left arrow and the back button step back through
 * the web history before leaving the activity. The right share icon opens a SharePopWindow, and
 * onDestroy releases the web component after the superclass runs.
 */
package com.fenvenor.haoche.base

import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.fenvenor.haoche.R
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.WebViewCommon

class WebViewActivity : BaseActivity(), TopBar.OnTopBarViewClickListener {
    lateinit var topbar: TopBar
    private lateinit var presenter: SharePopWindow
    lateinit var webcommon: WebViewCommon

    private lateinit var webViewConfig:WebViewConfig
    private var webViewType=0

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topbar = findViewById(R.id.topbar)
        webcommon = findViewById(R.id.webcommon)
        initData()
        configureViews()
    }

    private fun initData(){
        webViewConfig= intent.getParcelableExtra<WebViewConfig>("url")
        webViewType= intent.getIntExtra("WEBVIEWTYPE",0)
    }

    private fun configureViews() {

        if (webViewConfig.showShare) {
            topbar.showRightImage()
            topbar.setRightImageResource(R.drawable.icon_day_share)
            topbar.enableRightImageClick()
        }
        topbar.setTitle(webViewConfig.title)
        topbar.setLeftImageVisible(true)
        topbar.enableLeftImageClick()
        topbar.setOnTopBarViewClickListener(this)

        webcommon.setWebViewType(webViewType)

        // Values starting with "http" (which also covers "https") are loaded as an address; any
        // other value goes to loadContent as content.
        if(webViewConfig.url.startsWith("http")){
            webcommon.loadUrl(webViewConfig.url)
        }else{
            webcommon.loadContent(webViewConfig.url)
        }

        // Created here but shown only from onTopBarRightClick, which the bar enables only when
        // showShare is set.
        presenter = SharePopWindow(activityContext)


    }


    companion object {
        /**
         * url: 封装成类的 WebViewConfig
         * WEBVIEWTYPE: webViewType
         */
        fun launch(application: Application, config: WebViewConfig?, webViewType:Int) {
            val intent = Intent(application, WebViewActivity::class.java)
            // The start comes from an Application context rather than an activity, so Android
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", config)
            intent.putExtra("WEBVIEWTYPE", webViewType)
            application.startActivity(intent)
        }
    }

    override fun onTopBarLeftClick() {
        // Gives the same result as onBackPressed, so the arrow and the back button behave the same
        // way.
        if (webcommon.getWebview().canGoBack()) {
            webcommon.getWebview().goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onTopBarRightClick() {
        super.onTopBarRightClick()
        // The popup is given the same string that configureViews loaded or rendered.
        presenter.setShareUrl(webViewConfig.url)
        presenter.showAt(topbar)
    }

    override fun onBackPressed() {
        if (webcommon.getWebview().canGoBack()) {
            webcommon.getWebview().goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webcommon.destroy()
    }


}
