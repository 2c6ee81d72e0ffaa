/*
 * Lets the user pay for a maintenance query on one vehicle: three identifiers come from the
 * launching Intent, the price is loaded and shown, and payType records which of two pay options is
 * chosen. Pressing commit creates an order with those identifiers. The returned pay info then goes
 * to PayPresenter, as the paySign string for type "0" or as the whole object for type "1". The
 * result of the payment flow arrives as an EventBus event handled in wxPayCallback, which on
 * success refreshes the account and closes the screen.
 */
package com.fenvenor.haoche.ui.b.others

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ChaxunweibaoPrice
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.tencent.mm.opensdk.modelbase.BaseResp
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_b_maintenancepay.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintenancePayActivity : BaseActivity(), PayView {

    override fun onPaySuccess() {
        // Posts an account refresh so other screens can reload, then closes this one.
        EventPoster.getInstance().postUserAccountRefresh()
        finish()
    }

    override fun onPayCancel() {

    }

    companion object {

        /**
         * start writes the extras with these keys and initView reads them back, so both sides must
         * use the same strings.
         */
        private var chejiaExtraKey = "CHEJIA"
        private var fadongjiExtraKey = "FADONGJI"
        private var chepaiExtraKey = "CHEPAI"

        /**
         * Callers launch the screen here; initView expects all three extras to be present.
         */
        fun start(context: Context, chejia: String, fadongji: String, chepai: String) {
            val intent = Intent(context, MaintenancePayActivity::class.java)
            intent.putExtra(chejiaKey, chejia)
            intent.putExtra(fadongjiKey, fadongji)
            intent.putExtra(chepaiKey, chepai)
            context.startActivity(intent)
        }

        val chejiaKey: String
            get() = chejiaExtraKey

        val fadongjiKey: String
            get() = fadongjiExtraKey

        val chepaiKey: String
            get() = chepaiExtraKey
    }

    @Inject
    lateinit var payPresenter: PayPresenter
    override fun showPayError(msg: String) {

    }
    var vin = "VF1VYRTE6CC422642"
    var engineNo = "2TRA703P109700"
    var plateNo = "苏AB908T"
    /**
     * Filled by loadPrice and used only for the displayed text.
     */
    var price = ""
    override fun initView() {

        // The extras replace the field defaults before any request uses the three values.
        vin = intent.getStringExtra(chejiaExtraKey)
        engineNo = intent.getStringExtra(fadongjiExtraKey)
        plateNo = intent.getStringExtra(chepaiExtraKey)
        topbar.setOnTopBarViewClickListener(this)
        // Injection runs before attachView because payPresenter is lateinit and unset until this
        // call.
        activityComponent.injectMaintenancePay(this)
        payPresenter.attachView(this)

        // The price is fetched independently of order creation; the order request does not use it.
        loadPrice()


        llzfb.setOnClickListener {

            payType = "0"
            imgzfb.isSelected=true
            imgwx.isSelected=false
        }

        llwx.setOnClickListener {
            payType = "1"
            imgzfb.isSelected=false
            imgwx.isSelected=true
        }
        // Fires the first option's listener at start so payType and the two icons agree before any
        // commit.
        llzfb.performClick()
        commit.clickWithTrigger(block = {

            showDefaultLoading()
            ServiceFactory.getService().createOrder(vin, engineNo, plateNo)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {
                        override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                            disMissLoading()
                            // The flag is set on every successful order response, before payment
                            // starts or finishes.
                            CheckMaintenanceActivity.setOpenResultTab(true)
                            val wxInfo = result.obj
                            // For "0" only paySign is passed to pay, and for "1" the whole info
                            // goes to payWithInfo; any other payType does nothing.
                            if (payType == "0") {
                                if (wxInfo != null) {
                                    val serverString: String = wxInfo.paySign
                                    payPresenter.pay(this@MaintenancePayActivity, serverString)
                                } else {
                                    showPayError("支付失败")
                                }
                            } else if (payType == "1") {
                                if (wxInfo != null) {
                                    payPresenter.payWithInfo(wxInfo)
                                } else {
                                    showPayError("支付失败")
                                }
                            }

                        }

                        // A server-side failure shows its message and closes the screen.
                        override fun onFail2(code: Int, msg: String?) {
                            super.onFail2(code, msg)
                            disMissLoading()
                            showToast(msg)
                            finish()
                        }

                    }, object : ErrorConsumer() {
                        // Network errors keep the screen open so the user can press commit again.
                        override fun showError(msg: String) {
                            disMissLoading()
                            showToast("网络开小差呢！")
                        }
                    })

        })

    }

    /**
     * Fetches the current price and shows it as ¥ followed by the price's string form; a server
     * failure closes the screen, while a network error only shows a toast.
     */
    fun loadPrice() {

        ServiceFactory.getService().getPriceChecking()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<ChaxunweibaoPrice>>() {
                    override fun onSuccess(result: ResultBase<ChaxunweibaoPrice>) {
                        disMissLoading()
                        val s = result.obj
                        price = s.price.toString()
                        tv_price.text="¥${price}"

                    }

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)
                        finish()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        disMissLoading()
                        showToast("网络开小差呢！")
                    }
                })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_b_maintenancepay
    }


    /**
     * Opts this screen into event delivery so that wxPayCallback can receive pay results.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread and handles only events keyed "wexin_pay_success": errCode 0 calls
     * onPaySuccess, -2 calls onPayCancel, -1 passes errStr to showPayError, and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(result: Event<BaseResp>) {
        val errMsg: String
        if ("wexin_pay_success" == result.key) {
            when (result.value.errCode) {
                -1 -> {
                    errMsg = result.value.errStr
                    showPayError(errMsg)
                }
                0 -> onPaySuccess()
                -2 -> onPayCancel()

            }
        }
    }

    /**
     * Holds "0" or "1", set by the two option listeners and read when the order response arrives.
     */
    var payType = "0"

}
