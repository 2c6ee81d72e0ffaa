/*
 * Recharges the money balance through Alipay or WeChat Pay. The user picks a method, which sets
 * payType, and enters an amount. submitPayment then asks the server for payment info and passes it
 * to the injected PayPresenter, which has this activity attached as its PayView. WeChat results
 * arrive as an EventBus Event in wxPayCallback, which maps the SDK errCode onto the same
 * onPaySuccess / onPayCancel / onPayError callbacks.
 */
package com.fenvenor.haoche.ui.pay

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.http.ApiErrorHandler
import com.fenvenor.haoche.http.ApiManager
import com.fenvenor.haoche.http.ResultSubscriber
import com.fenvenor.haoche.ext.ViewUtils
import com.fenvenor.haoche.views.PayView
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import com.tencent.mm.opensdk.modelbase.BaseResp
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_m_moneyin.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MMoneyInActivity : BaseActivity(), PayView {

    /**
     * Filled by getActivityComponent().inject(this) in initView. Reading it before that throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    @Inject
    lateinit var payMoneypresenter: PayPresenter

    private var price: String = ""

    // "0": Alipay, "1": WeChat Pay
    var payType = "0"

    /**
     * Unlike the other pay screens, this path shows no loading indicator.
     */
    fun submitPayment(){

        if(ViewUtils.isEmpty(tv_price)){
            showToast(tv_price.hint.toString())
            return
        }
        price = ViewUtils.getText(tv_price)
        // payType is sent along so that the server returns payment info for the chosen method.
        ApiManager.getApi().rechargeMoney(price,payType).compose(RxSchedulers.ioMain()).subscribe(object : ResultSubscriber<ResultBase<WeiXinAliPayInfo>>() {
            override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                val weiXinAliPayInfo = result.obj
                // A successful response with no payment object is treated as a payment failure.
                if(weiXinAliPayInfo == null){
                    onPayError("支付失败")
                    return
                }
                // Any payType other than "0" or "1" does nothing. The click listeners only ever
                // set those two values.
                if(payType =="0"){
                    // Alipay needs the activity and only the paySign string, while WeChat Pay
                    // receives the whole info object.
                    payMoneypresenter.aliPay(this@MMoneyInActivity, weiXinAliPayInfo.paySign)
                }
                else if(payType == "1"){
                    payMoneypresenter.weiXinPay(weiXinAliPayInfo)
                }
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

    /**
     * Reached through wxPayCallback on ERR_OK. It refreshes the account so the new balance is
     * loaded, then closes the screen.
     */
    override fun onPaySuccess() {
        AccountManager.getInstance().refreshUserInfo()
        finish()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MMoneyInActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_moneyin
    }

    override fun initView() {

        topbar.bindActivity(this)

        // Injection must come before attachView and before any click can reach submitPayment, both
        // of which use the presenter.
        getActivityComponent().inject(this)

        llzfb.setOnClickListener {
            payType = "0"
            imgzfb.isSelected = true
            imgwx.isSelected = false
        }
        llwx.setOnClickListener {
            payType = "1"
            imgzfb.isSelected = false
            imgwx.isSelected = true
        }
        // Simulates a tap so that Alipay starts selected, keeping the icons in step with the
        // default payType "0".
        llzfb.performClick()

        ViewUtils.clickWithTrigger(tv_sure){
            submitPayment()
        }
        payMoneypresenter.attachView(this)
    }

    override fun onPayError(msg: String) {
    }

    override fun onPayCancel() {
    }

    /**
     * Only events keyed "wexin_pay_success" are handled, on the main thread. Error codes other
     * than the three listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event: Event<BaseResp>){
        if("wexin_pay_success" == event.key){
            when (event.value.errCode) {
                BaseResp.ErrCode.ERR_OK->{onPaySuccess()}
                BaseResp.ErrCode.ERR_USER_CANCEL->{onPayCancel()}
                // The SDK's errStr is passed through as the error message.
                BaseResp.ErrCode.ERR_COMM->{onPayError(event.value.errStr)}
            }
        }
    }



}
