/*
 * Edits one text value for a caller: start passes a title and initial content, and submit returns
 * the edited text as the content extra with RESULT_OK.
 */
package com.fenvenor.haoche.ui.setting

import android.app.Activity
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.hasText
import com.fenvenor.haoche.ext.textString
import kotlinx.android.synthetic.main.activity_text_info.*

class InfoTextActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_text_info

    override fun initView() {
        topbar.setTitle(intent.getStringExtra("title")).attachActivity(this)
        et_name.setText(intent.getStringExtra("content"))
        // Places the cursor at the end of the prefilled content so that typing appends to it.
        et_name.setSelection(et_name.length())
    }

    override fun submit() {
        // Empty input keeps the activity open with a toast and sets no result.
        if (et_name.hasText()) {
            setResult(Activity.RESULT_OK, Intent().putExtra("content", et_name.textString()))
            finish()
        } else {
            showToast("请输入简介内容")
        }
    }

    companion object {
        fun start(activity: Activity, title: String?, content: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, InfoTextActivity::class.java).apply {
                putExtra("title", title)
                putExtra("content",content)
            }, requestCode)
        }

    }
}
