/*
 * Lets the user enter a fault code and opens FaultCodeListActivity for it. start passes a title,
 * which initView shows on the top bar. The submit view calls searchFaultCode, which validates and
 * normalises the input, stores it in faultCode and passes it on.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.widget.TopBar

/**
 * 故障码查询
 */
class FaultCodeDiagnosisActivity : BaseActivity() {

    private var faultCode = ""
    companion object {
        /**
         * Callers that give no title get this default in the top bar.
         */
        fun start(context: Context, title: String = "违章查询") {
            Intent(context, FaultCodeDiagnosisActivity::class.java)
                .apply {
                    putExtra("title", title)
                    context.startActivity(this)
                }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_faultcodecheck
    }

    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setTitle(intent.getStringExtra("title"))
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<TextView>(R.id.comit).clickWithTrigger {
            searchFaultCode()
        }
    }

    /**
     * Runs on each submit tap and opens a new list screen every time the input is non-empty.
     */
    fun searchFaultCode() {
        // On empty input, the field's own hint becomes the toast text and no screen is opened.
        if (findViewById<EditText>(R.id.falutcode).isEmptyText()) {
            showToast(findViewById<EditText>(R.id.falutcode).hint.toString())
            return
        }
        // Trims and upper-cases the input, so " p0300 " becomes "P0300" before it is sent.
        faultCode = findViewById<EditText>(R.id.falutcode).getTrimmedText().toUpperCase()
        FaultCodeListActivity.start(this, faultCode)
    }
}
