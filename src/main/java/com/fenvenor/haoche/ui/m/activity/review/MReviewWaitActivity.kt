/*
 * Shows the account-review waiting page from the review-fail layout and leads the user to the shop
 * application form. start puts the id and a second value into the intent; initView keeps the id in
 * the companion for the click handler.
 */
package com.fenvenor.haoche.ui.m.activity.review

import android.content.Context
import android.content.Intent
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.m.activity.ShopApplyActivity
import com.fenvenor.haoche.widget.TopBar
import kotlinx.android.synthetic.main.activity_m_review_fail.*

/**
 * Describe: 账号审核的等待页
 */
class MReviewWaitActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_m_review_fail
    }

    override fun initView() {
        val topBar = findViewById<View>(R.id.topbar) as TopBar
        topBar.setOnTopBarViewClickListener(this)
        // Stored in the companion, so it outlives this instance and is overwritten by the next one
        // opened.
        MReviewWaitActivity.userId = intent.getStringExtra(idKey)
        val checkStatue = intent.getStringExtra(checkStatueKey)
        tv_m_storeapply_fail.clickWithTrigger {
            ShopApplyActivity.launch(this@MReviewWaitActivity, MReviewWaitActivity.userId)
            // Finishing means Back from the application form skips this page.
            finish()
        }
    }

    companion object {
        var userId: String = ""
            private set

        @JvmStatic
        fun start(context: Context, id: String, phone: String) {
            val intent = Intent(context, MReviewWaitActivity::class.java)
            intent.putExtra(idKey, id)
            intent.putExtra(checkStatueKey, phone)
            context.startActivity(intent)
        }

        val idKey = "ID"
        val checkStatueKey = "CHECKSTATUE"

    }
}
