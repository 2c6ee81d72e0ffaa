/*
 * Shows the amount due for a road-rescue payment, lets the user pick method "0" or "1", sends the
 * payment request to the backend and hands the returned signing data to PayPresenter. It is opened
 * through Launcher.start with a DaoLuOrderInfo, which pays an existing order, or with
 * RoadRescueParams, which creates a rescue request and pays in one call. initView reads whichever
 * extra is present and tries the order first. WeChat SDK results come back as an EventBus Event on
 * the main thread: success opens ServerOrderListActivity, and errors close this screen.
 */
package com.fenvenor.haoche.ui.c.roadRescue

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.DaoLuOrderInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.entity.params.RoadRescueParams
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderListActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment_method.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoadRescuePaymentMethodActivity : BaseActivity(), PayView {

    companion object Launcher {

        /**
         * 启动进入到选择支付方式界面
         * @param context 必传
         */
        fun start(context: Context, params: RoadRescueParams? = null, info: DaoLuOrderInfo? = null) {
            val intent = Intent(context, RoadRescuePaymentMethodActivity::class.java)
            // A null argument adds no extra; if both extras are set, initView loads only
            // orderInfo.
            if (params != null) {
                intent.putExtra("params", params)
            }
            if (info != null) {
                intent.putExtra("orderInfo", info)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Set only from the intent in initView; when it is non-null, confirm goes to
     * requestRescuePayment instead of requestOrderPayment.
     */
    var rescueParams: RoadRescueParams? = null
        private set
    var orderInfo: DaoLuOrderInfo? = null
        private set

    @Inject
    lateinit var payMoneypresenter: PayPresenter

    /**
     * Holds "0" or "1" and is copied into the request only at confirm time.
     */
    var payWay = "0"

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        // Injection must run before attachView below and before any confirm click uses
        // payMoneypresenter.
        activityComponent.injectRoadRescuePaymentMethod(this)
        // Order amount 12.345 shows "¥ 12.35"; a params amount like "abc" fails toBigDecimalOrNull
        // and shows "¥ 0.00"; with neither extra the empty string also gives "¥ 0.00".
        val priceStr = if (intent.hasExtra("orderInfo")) {
            orderInfo = intent.getParcelableExtra<DaoLuOrderInfo>("orderInfo")
            (orderInfo?.orderAmount ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
        } else if (intent.hasExtra("params")) {
            rescueParams = intent.getParcelableExtra<RoadRescueParams>("params")
            rescueParams?.orderAmount ?: "0"
        } else {
            ""
        }
        tvmoney.text = "¥ ${(priceStr.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2,
            RoundingMode.HALF_UP).toPlainString()}"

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
        // Runs the first listener so method "0" is selected when the screen opens.
        llzfb.performClick()

        tvConfirmPayment.clickWithTrigger {
            checkLogin {
                // With only an orderInfo extra, or none, rescueParams stays null and the order id
                // is sent; a missing order sends an empty id.
                if (rescueParams != null) {
                    rescueParams?.payWay = payWay
                    requestRescuePayment(rescueParams!!)
                } else {
                    requestOrderPayment(orderInfo?.id ?: "", payWay)
                }
            }
        }

        payMoneypresenter.attachView(this)
    }

    /**
     * 请求施救费用
     */
    private fun requestOrderPayment(orderId: String, payWay: String) {
        ServiceFactory.getService().payRoadRescueOrder(orderId, payWay)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {

                // Only defers to ResultAction; error display is left to ToastErrorHandler.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                }

                override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                    // apply returns its non-null receiver, so the elvis branch runs only when obj
                    // is null, and that closes the screen.
                    result.obj?.apply {
                        // Compares the payWay parameter captured at confirm time, not the field,
                        // so later taps on the method rows do not change it.
                        if (payWay == "0") {
                            payMoneypresenter.pay(this@RoadRescuePaymentMethodActivity, paySign)
                        } else if (payWay == "1") {
                            payMoneypresenter.payWithInfo(this)
                        }
                    } ?: showPayError("支付失败")
                }
            }, ToastErrorHandler())
    }

    /**
     * 请求施救费用
     */
    private fun requestRescuePayment(params: RoadRescueParams) {
        ServiceFactory.getService().addRoadRescue(params)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {

                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                    result.obj?.apply {
                        // Reads the value written on params before the request; any other value
                        // starts no payment.
                        when (params.payWay) {
                            "0" -> {
                                payMoneypresenter.pay(this@RoadRescuePaymentMethodActivity, paySign)
                            }
                            "1" -> {
                                payMoneypresenter.payWithInfo(this)
                            }
                        }
                    } ?: showPayError("支付失败")
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            })
    }


    override fun getLayoutId(): Int = R.layout.activity_payment_method

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * errCode follows the WeChat SDK BaseResp codes: 0 OK, -1 general error, -2 user cancel; other
     * codes and other event keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event: Event<BaseResp>) {
        if ("wexin_pay_success" == event.key) {
            when (event.value.errCode) {
                0 -> {//微信支付成功
                    onPaySuccess()
                }
                -1 -> {//微信支付失败
                    showPayError(event.value.errStr)
                }
                -2 -> {
                    onPayCancel()
                }
            }
        }
    }

    override fun onPaySuccess() {
        // Passes -1 to the order list launcher, then closes this screen so Back does not return to
        // a paid form.
        ServerOrderListActivity.start(mContext, -1)
        finish()
    }

    /**
     * Left empty, so the screen stays open and the user can confirm again.
     */
    override fun onPayCancel() {
    }

    /**
     * The message is not shown; every payment error simply closes the screen.
     */
    override fun showPayError(msg: String) {
        finish()
    }

    /**
     * Used by requestOrderPayment; it overrides showError but only calls the ErrorConsumer
     * version.
     */
    class ToastErrorHandler : ErrorConsumer() {
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }
}
