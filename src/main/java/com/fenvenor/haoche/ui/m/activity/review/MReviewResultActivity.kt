/*
 * Shows the review result page from a fixed layout and gives callers a one-line way to open it.
 */
package com.fenvenor.haoche.ui.m.activity.review

import android.content.Context
import android.content.Intent
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.widget.TopBar

/**
 * Describe: 审核结果
 */
class MReviewResultActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_m_review_result
    }

    override fun initView() {
        super.initView()
        val topBar = findViewById<View>(R.id.topbar) as TopBar
        topBar.setOnTopBarViewClickListener(this)

    }
    companion object{
        /**
         * Starts the page with no extras, so nothing on it depends on the caller's data.
         */
        fun  launch(context: Context){
            context.startActivity(Intent(context,MReviewResultActivity::class.java))
        }
    }
}
