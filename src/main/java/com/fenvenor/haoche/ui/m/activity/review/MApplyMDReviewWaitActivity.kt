/*
 * Shows the store-application in-review page from a fixed layout; the only behavior added is
 * registering the activity itself as the top bar's click listener.
 */
package com.fenvenor.haoche.ui.m.activity.review

import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.widget.TopBar

/**
 * Describe:申请门店审核中
 */
class MApplyMDReviewWaitActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_m_applym_review_wait
    }
    override fun initView() {
        val topBar = findViewById<View>(R.id.topbar) as TopBar
        topBar.setOnTopBarViewClickListener(this)


    }
}
