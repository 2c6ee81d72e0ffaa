/*
 * Shows the shop in-review page from a fixed layout; it takes no input and only registers itself
 * as the top bar's click listener.
 */
package com.fenvenor.haoche.ui.m.activity.review

import android.content.Context
import android.content.Intent
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.widget.TopBar

/**
 * Describe: 审核中
 */
class MShopReviewWaitActivity : BaseActivity() {
   companion object{
       /**
        * Lets Java code call launch on the class itself without going through Companion.
        */
       @JvmStatic
       fun  launch(context: Context){
           context.startActivity(Intent(context,MShopReviewWaitActivity::class.java))
       }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_review_wait
    }

    override fun initView() {
        val topBar = findViewById<View>(R.id.topbar) as TopBar
        topBar.setOnTopBarViewClickListener(this)


    }
}
