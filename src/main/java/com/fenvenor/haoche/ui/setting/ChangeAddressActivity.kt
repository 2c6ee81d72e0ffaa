/*
 * Shows the address-change layout and wires its top bar to this activity; the companion object is
 * empty, so this screen has no start helper.
 */
package com.fenvenor.haoche.ui.setting

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_change_address.*

class ChangeAddressActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_change_address


    override fun initView() {
        topbar.attachActivity(this)
    }

    companion object {

    }
}
