/*
 * Shows the offline-order screen, with the top bar wired to this activity's click callbacks; start
 * launches it with no extras.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import kotlinx.android.synthetic.main.activity_c_orderoffline.*

class OrderOfflineActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderOfflineActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_orderoffline
    }

    override fun initView() {

        topbar.setOnTopBarViewClickListener(this)

        // Confirm only finishes the activity, and no result is handed back to the caller.
        sure.clickWithTrigger {
            finish()
        }
    }
}
