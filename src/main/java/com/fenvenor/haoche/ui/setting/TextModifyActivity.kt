/*
 * A one-field text editor that returns its text to the caller. launch puts the title and current
 * text into extras and starts this screen for a result. initView shows them with the cursor at the
 * end. onSubmit returns the field's text as "content" with RESULT_OK, or shows a toast and stays
 * open.
 */
package com.fenvenor.haoche.ui.setting

import android.app.Activity
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.ViewUtils
import kotlinx.android.synthetic.main.activity_text_modify.*

class TextModifyActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_text_modify

    override fun initView() {
        topbar.setTitleText(intent.getStringExtra("title")).attach(this)

        et_name.setText(intent.getStringExtra("content"))
        et_name.setSelection(et_name.length())
    }

    override fun onSubmit() {
        // When ViewUtils.hasText rejects the field, no result is set, so the caller sees nothing
        // until a valid submit or a cancel.
        if (ViewUtils.hasText(et_name)) {
            setResult(Activity.RESULT_OK, Intent().putExtra("content", ViewUtils.getText(et_name)))
            finish()
        } else {
            showToast("请输入内容")
        }
    }

    companion object {
        /**
         * REQUSER_NAME is the request code echoed back to the caller's onActivityResult, for
         * example 1001 from SettingActivity.
         */
        fun launch(activity: Activity, title: String?, content: String?, REQUSER_NAME: Int) {
            val intent = Intent(activity, TextModifyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            activity.startActivityForResult(intent, REQUSER_NAME)
        }
    }

}
