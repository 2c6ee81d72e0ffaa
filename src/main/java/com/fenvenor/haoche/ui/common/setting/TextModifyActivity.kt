/*
 * A one-field text editor opened for a result. The caller passes a title and the starting text.
 * The right top-bar action returns the trimmed text under "content" with RESULT_OK and closes the
 * screen. If the field is empty, a toast is shown and the screen stays open.
 */
package com.fenvenor.haoche.ui.common.setting

import android.app.Activity
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isNotEmptyText
import kotlinx.android.synthetic.main.activity_text_modify.*

class TextModifyActivity : BaseActivity() {

    //修改文本内容
    companion object {
        /**
         * REQUEST_CODE is handed back unchanged to the caller's onActivityResult, so the caller
         * can tell which field was edited.
         */
        fun start(
            activity: Activity, title: String?, content: String?,
            REQUEST_CODE: Int
        ) {
            val intent = Intent(activity, TextModifyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_modify
    }

    override fun initView() {
        topbar.setTitle(intent.getStringExtra("title"))
        topbar.setOnTopBarViewClickListener(this)
        et_name.setText(intent.getStringExtra("content"))
        // Places the cursor after the prefilled text.
        et_name.setSelection(et_name.length())
    }

    override fun onTopBarTextRightClick() {
        // An empty field returns nothing to the caller and leaves the screen open.
        if (et_name.isNotEmptyText()) {
            setResult(
                Activity.RESULT_OK, Intent().putExtra(
                    "content",
                    et_name.getTrimmedText()
                )
            )
            // Finishing after setResult delivers RESULT_OK and the text to the caller.
            finish()
        } else {
            showToast("请输入内容")
        }

    }
}
