/*
 * Edits one piece of text for a calling activity. The launcher passes a title and the starting
 * content. The right top bar button returns the trimmed text as the "content" extra with
 * RESULT_OK.
 */
package com.fenvenor.haoche.ui.common.setting

import android.app.Activity
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isNotEmptyText
import kotlinx.android.synthetic.main.activity_text_info.*

class InfoTextActivity : BaseActivity() {

    override fun onTopBarTextRightClick() {
        // Empty input keeps the screen open with a toast instead of returning a result.
        if (et_name.isNotEmptyText()) {
            setResult(Activity.RESULT_OK, Intent().putExtra("content", et_name.getTrimmedText()))
            finish()
        } else {
            showToast("请输入简介内容")
        }
    }

    override fun initView() {
        topbar.setTitle(intent.getStringExtra("title"))
        topbar.setOnTopBarViewClickListener(this)
        et_name.setText(intent.getStringExtra("content"))
        // Places the cursor after any prefilled text.
        et_name.setSelection(et_name.length())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_info
    }

    companion object InfoTextLauncher {
        /**
         * The caller matches the returned text by requestCode in onActivityResult.
         */
        fun start(activity: Activity, title: String?, content: String?, requestCode: Int) {
            val intent = Intent(activity, InfoTextActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
