/*
 * Shows the not-logged-in page, whose skip option goes straight to a home screen without logging
 * in. The gotoB extra, defaulting to 1, picks which home screen opens.
 */
package com.fenvenor.haoche.ui

import android.os.Bundle

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ui.cases.main.MainActivity
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.ui.m.main.MMainActivity

import kotlinx.android.synthetic.main.activity_log_in_or_register.*

/**
 * * @Description: 用户未登录页面
 */

class UserLoginActivity : BaseActivity(){

    private var gotoB =1

    override fun getLayoutId(): Int {
        return R.layout.activity_log_in_or_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gotoB =  intent.getIntExtra("gotoB", gotoB)
        topbar.setOnTopBarViewClickListener(this)
        // Values 0, 1 and 2 open the three home screens; any other value leaves the tap doing
        // nothing.
        tvTalkNextTime.setOnClickListener {
            when(gotoB){
                0 -> CMainActivity.start(mContext)
                1 -> MainActivity.start(mContext)
                2 -> MMainActivity.start(mContext)
            }
        }
    }


}
