/*
 * Screen that shows the activity_b_moneyout layout and registers itself as the click listener of
 * its top bar.
 */
package com.fenvenor.haoche.ui.b.wall

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.widget.TopBar

class BMoneyOutActivity : BaseActivity() {
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_b_moneyout
    }
}
