/*
 * Hosts the write-off record list by putting a new WriteoffRecordsFragment into the fragemtContext
 * container with replace, so the container holds only that fragment.
 */
package com.fenvenor.haoche.ui.m.activity.writeoff

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity

class WriteOffRecordsActivity : BaseActivity() {

    override fun initView() {
        super.initView()

        var fragment = WriteoffRecordsFragment.newInstance()

        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.fragemtContext, fragment)
            it.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_write_off_records
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context,WriteOffRecordsActivity::class.java))
        }
    }

}
