/*
 * Shows the company name, phone and address, fetched once when the view is initialised, and lets a
 * tap on the phone line start a dial. initView registers the top bar listener and calls
 * requestData. requestData passes the result to ContactUsCallback and stream errors to an
 * ErrorConsumer that toasts the message.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ContactUs
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

/**
 * 联系我们页面。
 */
class MContactUsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MContactUsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_contactus
    }

    override fun initView() {
        findViewById<TopBar>(R.id.topbar)!!.setOnTopBarViewClickListener(this)
        requestData()
    }

    private fun requestData() {
        ServiceFactory.getService().getContactUs()
            .compose(RxSchedulers.applySchedulers<ResultBase<ContactUs>>())
            .subscribe(ContactUsCallback(this), object : ErrorConsumer() {
                override fun showError(msg: String?) {
                    showToast(msg)
                }
            })
    }

    /**
     * Keeps the activity passed in and writes the result straight into that activity's views.
     */
    class ContactUsCallback(mContactUsActivity: MContactUsActivity) :
        ResultAction<ResultBase<ContactUs>>() {

        private var activity: MContactUsActivity = mContactUsActivity

        override fun onSuccess(result: ResultBase<ContactUs>) {
            // A null obj leaves all three views as the layout defines them, and no error is shown.
            if (result.obj != null) {
                activity.findViewById<TextView>(R.id.tv_contactus_comname).text = result.obj.compName
                activity.findViewById<TextView>(R.id.tv_contactus_comphone).apply {
                    text = "联系方式：${result.obj.phone}"
                    // The click handler dials the phone from the same result, so the number
                    // dialled matches the number displayed.
                    clickWithTrigger {
                        activity.mContext.dial(result.obj.phone)
                    }
                }
                activity.findViewById<TextView>(R.id.tv_contactus_comaddress).text = "公司地址：${result.obj.address}"
            }
        }

        /**
         * Server failures pass the nullable server message straight to showToast, with no call to
         * super.
         */
        override fun onFail2(code: Int, msg: String?) {
            activity.showToast(msg)
        }
    }
}
