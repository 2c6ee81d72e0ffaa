/*
 * Lets the user enter an amount to convert into points, and shows the conversion rate fetched when
 * the screen opens. initView wires the confirm button to submit and calls loadRate. submit checks
 * the field, shows a loading indicator and posts the amount; on success it asks for an account
 * refresh and closes the screen. Each way the request can end hides the loading indicator.
 */
package com.fenvenor.haoche.ui.common.pay

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.IntegralRate
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import kotlinx.android.synthetic.main.activity_integral_in.*

class MIntegralInActivity: BaseActivity(){
    // Holds the last trimmed input that submit sent.
    private var amount: String = ""


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MIntegralInActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_integral_in





    fun loadRate(){
        ServiceFactory.getService().pointsRate.compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<IntegralRate>>() {
                override fun onSuccess(result: ResultBase<IntegralRate>) {
                    // The server ratio is placed between the two fixed parts; for a ratio of 50
                    // the label reads 1元可兑换50积分.
                    tv_rate.text= "1元可兑换"+result.obj.ratio+"积分"

                }

                override fun onFail2(code: Int, message: String?) {
                    super.onFail2(code, message)

                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)

                }
            })
    }


    fun submit(){

        // An empty field shows its own hint as the toast, so the prompt text comes from the
        // layout.
        if (tv_price.isEmptyText()) {
            showToast(tv_price.hint.toString())
            return
        }

        amount = tv_price.getTrimmedText()


        // Shown before the request; onSuccess, onFail2 and showError each dismiss it.
        showDefaultLoading()

        ServiceFactory.getService().changePointsBalance(amount).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onSuccess(result: ResultBase<String>) {
                    disMissLoading()
                    showToast(result.msg)
                    // Sent before finish, so the account refresh goes out while this screen is
                    // still alive.
                    EventPoster.getInstance().postUserAccountRefresh()
                    finish()

                }

                override fun onFail2(code: Int, message: String?) {
                    super.onFail2(code, message)
                    showToast(message)
                    disMissLoading()

                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    disMissLoading()

                }
            })
    }

    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        tv_sure.clickWithTrigger {
            submit()
        }

        loadRate()




    }
}
