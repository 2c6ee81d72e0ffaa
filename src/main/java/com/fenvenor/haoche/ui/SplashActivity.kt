/*
 * Shows the splash layout for two seconds and then routes the user once. A first launch goes to
 * GuideActivity, a missing token or missing user info goes to ChooseIdentityActivity, and
 * otherwise the saved identity picks one of three home screens. onCreate configures the webview,
 * initView schedules the delayed routing on handler, and onDestroy clears that handler so the
 * routing cannot fire after the activity is gone.
 */
package com.fenvenor.haoche.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ui.cases.main.MainActivity
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.ui.m.main.MMainActivity
import com.fenvenor.haoche.util.AccountManager

import kotlinx.android.synthetic.main.activity_splash.*

import me.jessyan.autosize.internal.CancelAdapt

/**
 * * @Description: Splash page
 */

class SplashActivity : BaseActivity(),CancelAdapt {

    /**
     * Holds the delayed routing task so that onDestroy can cancel it.
     */
    private val handler = Handler()



    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebPage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable hardware acceleration
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            // older android version, disable hardware acceleration
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Enables JavaScript, script-opened windows, overview-mode zoom-out and DOM storage for
        // whatever page the webview shows; this method loads no page itself.
        webview.settings.javaScriptEnabled=true
        webview.settings.javaScriptCanOpenWindowsAutomatically=true
        webview.settings.loadWithOverviewMode=true
        webview.settings.domStorageEnabled=true
    }

    override fun initView() {
        handler.postDelayed( {
            // With no mContext, identity choice is started from the application instance as a new
            // task instead of from this activity.
            if(mContext == null){
                ChooseIdentityActivity.launchNewTask(App.getInstance())
                finish();
            }else{
                // The guide check comes before any login check.
                if (AccountManager.getInstance().isFirstLaunch()) {
                    startActivityAndFinish(GuideActivity::class.java)
                } else {
                    //不为空说明已经登录
                    val token = AccountManager.getInstance().getToken()
                    // Identity choice is skipped only when there is both a non-empty token and
                    // stored user info.
                    if (token.isNullOrEmpty() || AccountManager.getInstance().getUserInfo() == null) {
                        startActivityAndFinish(ChooseIdentityActivity::class.java)
                    } else {
                        startActivityAndFinish(resolveTargetClass(AccountManager.getInstance().getIdentity()))
                    }
                }
            }
        }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebPage()
    }

    override fun onDestroy() {
        // The pending routing task is removed before super runs, so no navigation happens after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Maps 0 to CMainActivity, 1 to MainActivity, and any other value, null included, to
     * MMainActivity. For example, an identity of 5 opens MMainActivity.
     */
    private fun resolveTargetClass(integer: Int?): Class<*> {
        return when (integer) {
            0 -> CMainActivity::class.java
            1 -> MainActivity::class.java
            else -> MMainActivity::class.java
        }
    }
}
