/*
 * Shows a technician's profile fetched by id. start puts the user id and an avatar path into the
 * intent; onCreate reads the id and calls loadTechnicianInfo, which shows a loading indicator and
 * subscribes TechnicianInfoCallback for results and an ErrorConsumer for errors. The callback
 * fills the views, wires the phone number to the dialer and hides the loading indicator; the
 * avatar comes from the intent, not the response.
 */
package com.fenvenor.haoche.ui.m.activity.technicianInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import kotlinx.android.synthetic.main.activity_technician.*

class MJishiDetailActivity : BaseActivity() {

    companion object {

        fun start(context: Context, id: String, avatar: String) {
            val intent = Intent(context, MJishiDetailActivity::class.java)
            intent.putExtra("jishi_userid", id)
            intent.putExtra("jishi_pic", avatar)
            context.startActivity(intent)
        }
    }

    // Success, onFail2 and showError each call disMissLoading to hide the indicator shown here.
    fun loadTechnicianInfo(id: String) {
        showDefaultLoading()
        ServiceFactory.getService()
            .getTechnicianDetail(id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                TechnicianInfoCallback(this),
                object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                        disMissLoading()
                    }
                }
            )
    }

    // A nested, not inner, class, so it reaches the activity only through the field set in its
    // constructor.
    class TechnicianInfoCallback : ResultAction<ResultBase<TechnicianInfo>> {

        private var activity: MJishiDetailActivity? = null

        constructor(activity: MJishiDetailActivity) {
            this.activity = activity
        }

        override fun onSuccess(result: ResultBase<TechnicianInfo>) {
            // With no payload or no activity the callback returns before touching any view.
            val info = result.obj ?: return
            val activity = activity ?: return
            activity.tv_m_jishidetail_name.setText(info.username)
            // Any sex value other than "男", null included, gets the female icon; the icon sits at
            // the end of the name text.
            if (info.sex == "男") {
                activity.tv_m_jishidetail_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_jishi_male_select,
                    0
                )
            } else {
                activity.tv_m_jishidetail_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_jishi_female_select,
                    0
                )
            }
            // The avatar path comes from the start intent, converted with getImageUrl, not from
            // the fetched info.
            activity.img_m_jishidetail_pic.loadCircleImage(activity.intent.getStringExtra("jishi_pic").getImageUrl())
            activity.tv_m_jishidetail_introduction.setText(info.introduction)
            activity.tv_m_jishi_year.setText(info.workYear)
            activity.tv_m_jishi_type.setText(info.workType)

            // Only 0 maps to the first label; any other isStores or roleCode value shows the
            // second.
            activity.tv_m_jishidetail_type1.setText(if (info.isStores == 0) "个人" else "门店")
            activity.tv_m_jishidetail_type2.setText(if (info.roleCode == 0) "技师" else "专家")

            activity.tv_m_jishidetail_name.setText(info.username)
            activity.tv_m_jishi_phone.setText(info.mobile)
            // Taps dial info.mobile through the activity's context.
            activity.tv_m_jishi_phone.clickWithTrigger {
                activity.mContext.dial(info.mobile)
            }
            activity.disMissLoading()
        }

        /**
         * Runs super's handling first, then shows the message and hides the loading indicator.
         */
        override fun onFail2(code: Int, s: String) {
            super.onFail2(code, s)
            activity?.showToast(s)
            activity?.disMissLoading()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_technician

    }

    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userId = intent.getStringExtra("jishi_userid");
        loadTechnicianInfo(userId)
    }
}
