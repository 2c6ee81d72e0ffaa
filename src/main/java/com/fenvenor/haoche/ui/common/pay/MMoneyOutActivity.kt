/*
 * Lets the user withdraw an amount to either Alipay or WeChat. Two option rows set payType and
 * their check images, and the confirm button sends the entered amount with that payType through
 * the withdraw API. A failure with code 203 sends the user to BindAccountActivity, while success
 * posts an account-refresh event and closes the screen. The loading indicator is shown before the
 * request and hidden on the failure, success and error paths.
 */
package com.fenvenor.haoche.ui.common.pay

import android.content.Context
import android.content.Intent
import android.util.Log
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ui.common.bind.BindAccountActivity
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_m_moneyout.*

class MMoneyOutActivity : BaseActivity() {

    // 0 = Alipay, 1 = WeChat
    private var payType: Int = 1

    // The field starts at 1, but initView clicks the Alipay row, so the screen opens with 0
    // selected.
    fun setPayType(payType: Int) {
        this.payType = payType
    }

    // If nothing is entered, this stops early and shows the field's hint as a toast; otherwise the
    // trimmed text is stored in amount and sent with the current payType.
    fun requestWithdraw() {
        if (tv_price.isEmptyText()) {
            showToast(tv_price.hint.toString())
            return
        }
        amount = tv_price.getTrimmedText()
        showDefaultLoading()
        ServiceFactory.getService()
                .applyWithdraw(null, amount, payType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        // Code 203 is taken to mean no account is bound yet, so the user is sent
                        // to bind one instead of seeing the server message.
                        if (203 == code) {
                            showToast("您还未绑定账号")
                            BindAccountActivity.launch(mContext)
                        } else {
                            showToast(msg)
                        }
                    }

                    override fun onSuccess(listElementResultBase: ResultBase<String>) {
                        disMissLoading()
                        showToast("申请成功")
                        // This is posted before finish so listeners of the account-refresh event
                        // can reload.
                        EventPoster.getInstance().postUserAccountRefresh()
                        finish()
                    }
                }, object : ErrorConsumer() {
                    // This covers errors that do not reach onFail2; besides the base handling it
                    // only logs the message and hides the loading indicator.
                    override fun showError(msg: String) {
                        super.showError(msg)
                        LogUtils.logDebug(className, "onFail() called with: msg = [" + msg + "]")
                        disMissLoading()
                    }
                })

    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        tv_sure.click {
            Log.d("TAG", "11111111111111111111")
            requestWithdraw()
        }
        llAlipay.click {
            imageWechat.isSelected = false
            imageAlipay.isSelected = true
            payType = 0
        }
        ll_weixing.click {
            imageWechat.isSelected = true
            imageAlipay.isSelected = false
            payType = 1
        }
        // Selects Alipay on open, which sets payType to 0 and highlights its image.
        llAlipay.performClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_moneyout
    }


    companion object Launcher {
        private var amount = ""
        fun launch(context: Context) {
            context.startActivity(Intent(context, MMoneyOutActivity::class.java))
        }
    }
}
