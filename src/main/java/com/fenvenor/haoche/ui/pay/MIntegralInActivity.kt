/*
 * Lets the user exchange an entered amount for points. When the view is set up, it requests the
 * current exchange ratio and shows it in tv_rate; the confirm button checks the amount and sends a
 * recharge request. Both requests run through RxSchedulers.ioMain() and report to a
 * ResultSubscriber and an ApiErrorHandler. During submission a loading indicator is shown, and
 * every callback of that request dismisses it.
 */
package com.fenvenor.haoche.ui.pay

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.IntegralRate
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.http.ApiErrorHandler
import com.fenvenor.haoche.http.ApiManager
import com.fenvenor.haoche.http.ResultSubscriber
import com.fenvenor.haoche.ext.ViewUtils
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_integral_in.*

class MIntegralInActivity : BaseActivity() {

    // Holds the amount text from tv_price and is assigned only just before the recharge request is
    // sent.
    private var price: String = ""

    fun loadRate(){
        // Both failure overrides only defer to their base handlers, so on failure tv_rate keeps
        // whatever text the layout gave it.
        ApiManager.getApi().getIntegralRate().compose(RxSchedulers.ioMain()).subscribe(object : ResultSubscriber<ResultBase<IntegralRate>>() {
            override fun onSuccess(result: ResultBase<IntegralRate>) {
                tv_rate.text = "1元可兑换${result.obj.ratio}积分"

            }
            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
            }
        },object :ApiErrorHandler(){
            override fun onError(msg: String) {
                super.onError(msg)
            }
        })
    }

    fun submitIntegral(){

        // An empty field stops here with no request, and the field's own hint serves as the toast
        // message.
        if(ViewUtils.isEmpty(tv_price)){
            showToast(tv_price.hint.toString())
            return
        }
        price = ViewUtils.getText(tv_price)

        showLoading()
        // The amount goes to the server as the raw text from the field, without being parsed into
        // a number.
        ApiManager.getApi().rechargeIntegral(price).compose(RxSchedulers.ioMain()).subscribe(object : ResultSubscriber<ResultBase<String>>() {
            override fun onSuccess(result: ResultBase<String>) {
                disMissLoading()
                showToast(result.msg)
                // The account info is refreshed before finish() so that earlier screens can show
                // the new point balance.
                AccountManager.getInstance().refreshUserInfo()
                finish()
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                // The server message is shown after the base handling and before the loading
                // indicator is dismissed.
                showToast(msg)
                disMissLoading()
            }

        },object :ApiErrorHandler(){
            override fun onError(msg: String) {
                super.onError(msg)
                disMissLoading()
            }

        })
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MIntegralInActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_in
    }

    override fun initView() {
        topbar.bindActivity(this)

        ViewUtils.clickWithTrigger(tv_sure){
            submitIntegral()
        }
        // This runs after the button is wired, so the ratio is fetched again each time initView
        // runs.
        loadRate()
    }
}
