/*
 * Collects a complaint text and a contact phone for one order and sends them to the server with
 * addTechnicianOrderComplaint. start passes a title and an order id as extras, and initView reads
 * them back, sets the top bar title and binds the commit button to submit. submit checks that both
 * fields are filled before it sends anything. A successful response shows a toast and closes the
 * screen, while a failure code or a stream error shows the same generic toast and leaves the
 * screen open.
 */
package com.fenvenor.haoche.ui.b.order

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_apply_feed_back.*

class ApplyFeedBackActivity : BaseActivity() {
    // Both fields keep their empty defaults until initView copies in the "title" and "id" extras.
    private var title = ""
    private var orderId = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_apply_feed_back
    }

    companion object {
        /**
         * The extra keys "title" and "id" must match the keys that initView reads.
         */
        fun start(context: Context, title: String = "申诉", id: String) {
            val intent = Intent(context, ApplyFeedBackActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    fun getPhone(): String {
        return  et_m_feedback_phone.text.toString()
    }
    fun getContent(): String {
        return  et_m_feedback_content.text.toString()
    }

    fun submit() {
        // The content field is checked before the phone field, so only the first empty field's
        // hint is shown, and either failed check returns before any request is made.
        if (et_m_feedback_content.isEmptyText()) {
            showToast(
                    et_m_feedback_content.hint.toString())
            return
        }
        if (et_m_feedback_phone.isEmptyText()) {
            showToast(
                    et_m_feedback_phone.hint.toString())
            return
        }

        addSubscription(ServiceFactory.getService().addTechnicianOrderComplaint(
                getContent(),
                getPhone(),orderId
        ).compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onSuccess(result: ResultBase<*>) {
                        showToast("反馈成功")
                        finish()

                    }

                    // On a server failure code, super's handling runs first and then the generic
                    // toast is shown; finish is not called, so the user can submit again.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast("网络开小差呢！")
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        this@ApplyFeedBackActivity.showToast("网络开小差呢！")
                    }

                }))
    }

    override fun initView() {
        title = intent.getStringExtra("title")
        orderId = intent.getStringExtra("id")
        topbar.setTitle(title)
        topbar.setOnTopBarViewClickListener(this)
        commit.clickWithTrigger {
            submit()
        }
    }


}
