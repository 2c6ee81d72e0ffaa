/*
 * Lets a customer pay a store order. It shows the amount due, lets them pick Alipay or WeChat,
 * submits the order through the service and hands the returned payment data to PayPresenter.
 * Results come back two ways: through the PayView callbacks and, for WeChat, through an EventBus
 * event handled in wxPayCallback. Both lead to PayOrReserveStatusActivity in success or fail mode
 * and close this screen. Injection runs in initView before the presenter is attached.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.entity.params.AddOrderParams
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment_method.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 顾客在门店支付(付钱)
 */
class PaymentMethodActivity : BaseActivity(), PayView {


    /**
     * Only the two option rows set this, to "0" or "1"; it is copied into the params just before
     * submission.
     */
    var payWay = "0" //0-支付宝支付 1-微信支付 默认支付宝支付


    @Inject
    lateinit var payMoneypresenter: PayPresenter


    companion object {
        fun start(context: Context, params: AddOrderParams) {
            Intent(context, PaymentMethodActivity::class.java).also {
                // AddOrderParams travels as a Parcelable extra and is read back with
                // getParcelableExtra in initView.
                it.putExtra("params", params)
                context.startActivity(it)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_payment_method
    }

    override fun initView() {

        topbar.setOnTopBarViewClickListener(this)

        getActivityComponent().injectPaymentMethod(this)


        val orderParams = intent.getParcelableExtra("params") as AddOrderParams

        /**
        orderAmount	Big	订单金额
        discountedPrice	Big	优惠金额
         * */

        val orderAmount = (orderParams.orderAmount.toBigDecimalOrNull()
                ?: BigDecimal.ZERO)
                .subtract(orderParams.discountedPrice.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP).toPlainString()

        // The figure shown is the order amount minus the discount, with each unparsable value
        // counting as zero, rounded half up to two places. For example, 100 and 12.345 give
        // 87.655, shown as ¥ 87.66. This is display only; the params keep their raw strings.
        tvmoney.text = "¥ $orderAmount"

        llzfb.setOnClickListener {

            payWay = "0"

            imgzfb.isSelected = true
            imgwx.isSelected = false

        }

        llwx.setOnClickListener {

            payWay = "1"

            imgzfb.isSelected = false
            imgwx.isSelected = true
        }

        // Selects Alipay at start, so the highlighted option matches the payWay default.
        llzfb.performClick()

        tvConfirmPayment.clickWithTrigger {
            checkLogin {

                // The chosen method is written into the same params object read from the intent,
                // which is then sent.
                orderParams.payWay = payWay
                submitOrder(orderParams)

            }
        }


        payMoneypresenter.attachView(this)

    }

    override fun usesEventBus(): Boolean {
        return true
    }


    /**
     * Shows a loading indicator, sends the order and branches on the reply. Success, onFail2 and
     * transport errors all dismiss the loading indicator.
     */
    private fun submitOrder(params: AddOrderParams) {

        showLoading("")
        ServiceFactory.getService().insertStoreOrder(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {

                    override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {


                        disMissLoading()

                        /** 订单金额 */
                        val orderAmount = params.orderAmount?.toBigDecimalOrNull()

                        // Tests the raw orderAmount string, not the discounted figure shown. A
                        // missing, unparsable or zero amount skips payment and goes straight to
                        // the success screen.
                        if (null != orderAmount && BigDecimal.ZERO != orderAmount) {

                            val payParams = result.obj

                            // Missing payment data counts as failure. Otherwise payWay "0" passes
                            // only paySign to pay, and "1" passes the whole object to payWithInfo.
                            when {
                                null == payParams -> showPayError("支付失败")
                                params.payWay == "0" -> payMoneypresenter.pay(this@PaymentMethodActivity, payParams.paySign)
                                params.payWay == "1" -> payMoneypresenter.payWithInfo(payParams)
                            }
                        } else {
                            onPaySuccess()
                        }
                    }


                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)

                    }


                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                        disMissLoading()
                        showToast(msg)
                    }
                })
    }


    /**
     * Success and error both replace this screen with the status screen, so back does not return
     * here.
     */
    override fun onPaySuccess() {
        PayOrReserveStatusActivity.startSuccess(mContext)
        finish()
    }

    /**
     * Cancelling leaves the user on this screen to choose again.
     */
    override fun onPayCancel() {

    }


    /**
     * The message is not shown; the fail screen sets its own text.
     */
    override fun showPayError(msg: String) {

        PayOrReserveStatusActivity.startFail(mContext)
        finish()
    }


    /**
     * Only events keyed wexin_pay_success are handled. Error codes other than OK, user cancel and
     * ERR_COMM are ignored and leave the screen as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event: Event<BaseResp>) {

        if ("wexin_pay_success" == event.key) {

            when (event.value.errCode) {

                BaseResp.ErrCode.ERR_OK -> {

                    onPaySuccess()

                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {

                    onPayCancel()

                }
                BaseResp.ErrCode.ERR_COMM -> {

                    val errMsg = event.value.errStr

                    showPayError(errMsg)

                }
            }
        }
    }

}
