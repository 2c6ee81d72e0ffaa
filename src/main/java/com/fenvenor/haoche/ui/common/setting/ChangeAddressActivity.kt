/*
 * Shows the change-address layout and only registers itself for top bar clicks; no input is read
 * or sent.
 */
package com.fenvenor.haoche.ui.common.setting

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_change_address.*

class ChangeAddressActivity : BaseActivity() {
    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
    }

    override fun getLayoutId() = R.layout.activity_change_address
}
