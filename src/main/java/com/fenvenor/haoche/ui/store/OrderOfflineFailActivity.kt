/*
 * Shows the offline-order failure screen, with the top bar wired to this activity's callbacks;
 * start launches it with no extras.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import kotlinx.android.synthetic.main.activity_c_orderoffline_fail.*

class OrderOfflineFailActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderOfflineFailActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_orderoffline_fail
    }

    override fun initView() {

        topbar.setOnTopBarViewClickListener(this)

        // Confirm only closes this screen, and nothing is reported back to the screen that opened
        // it.
        sure.clickWithTrigger {
            finish()
        }
    }
}
