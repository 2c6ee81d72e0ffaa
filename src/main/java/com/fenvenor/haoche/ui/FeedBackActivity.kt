/*
 * Collects a feedback message, a phone number and an optional email, and posts them to the server.
 * onCreate runs initViews, which sets the top bar title from the launch extra and binds the commit
 * button to submitFeedback. submitFeedback checks the fields, sends the request and closes the
 * screen once it succeeds. The top bar's right text opens FeedBackListActivity.
 */
package com.fenvenor.haoche.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ui.c.groupcomplaints.FeedBackListActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

class FeedBackActivity : BaseActivity() {
    companion object {
        /**
         * Callers that pass no title get 意见反馈; initViews uses an empty title only when the extra
         * is missing entirely.
         */
        fun launch(context: Context, title: String = "意见反馈") {

            val intent = Intent(context, FeedBackActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    private var title: String = ""
    private var email: String = ""

    private fun initViews() {
        title = intent.getStringExtra("title") ?: ""

        findViewById<TopBar>(R.id.topbar).setTitle(title)
        // Registering this sends top bar clicks to overrides such as onTopBarTextRightClick.
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)


        findViewById<TextView>(R.id.commit).clickWithTrigger {
            submitFeedback()
        }
    }

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        FeedBackListActivity.start(mContext)
    }

    fun getContent(): String {
        return findViewById<EditText>(R.id.et_m_feedback_content).text.toString()

    }

    fun getPhone(): String {
        return findViewById<EditText>(R.id.et_m_feedback_phone).text.toString()

    }

    fun submitFeedback() {
        // Content and phone are required and are checked in that order. Each toast reuses the
        // field's hint, so the message text comes from the layout.
        if (findViewById<EditText>(R.id.et_m_feedback_content).isEmptyText()) {
            showToast(findViewById<EditText>(R.id.et_m_feedback_content).hint.toString())
            return
        }

        if (findViewById<EditText>(R.id.et_m_feedback_phone).isEmptyText()) {
            showToast(findViewById<EditText>(R.id.et_m_feedback_phone).hint.toString())
            return
        }

        // Email is optional and is sent as typed, possibly empty.
        email = findViewById<EditText>(R.id.et_m_feedback_email).text.toString()

        // The last six parameters of addFeedback are sent as null. On success the user is thanked
        // and the screen closes. A failed result (onFail2) and an error (showError) both show the
        // same network toast and keep the input.
        addSubscription(
            ServiceFactory.getService()
                .addFeedback(getContent(), getPhone(), email,null,null,null,null,null,null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, message: String) {
                        super.onFail2(code, message)
                        showToast("网络开小差呢！")
                    }

                    override fun onSuccess(result: ResultBase<*>) {

                        showToast("感谢您的反馈")
                        finish()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast("网络开小差呢！")
                    }
                })
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    /**
     * initViews runs after super.onCreate because it looks up views in the layout named by
     * getLayoutId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

}
