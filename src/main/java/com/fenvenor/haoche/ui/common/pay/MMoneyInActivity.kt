/*
 * Tops up the account balance through one of two pay ways chosen on screen. Picking an option sets
 * payType and the selected icon. The confirm button runs submitPayment, which checks the amount,
 * asks the server for payment info and hands it to the injected PayPresenter, either as a sign
 * string or as the whole info object. A WeChat SDK response posted on the event bus reaches
 * wxPayCallback, which maps it to success, error or cancel. Success posts an account refresh and
 * closes the screen.
 */
package com.fenvenor.haoche.ui.common.pay

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.fenvenor.haoche.widget.TopBar
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_m_moneyin.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账户充值
 */
class MMoneyInActivity : BaseActivity() ,PayView{
    /**
     * The click handlers only ever set "0" or "1"; the field starts at "0", and the performClick
     * on llzfb in initView sets it again along with the matching icon.
     */
    var payType: String = "0"
    private var amount: String = ""

    override fun usesEventBus() = true

    @Inject
    lateinit var payMoneypresenter: PayPresenter


    override fun getLayoutId() = R.layout.activity_m_moneyin


    fun submitPayment() {


        if (tv_price.isEmptyText()) {
            showToast(tv_price.hint.toString())
            return
        }

        amount = tv_price.getTrimmedText()
        // Non-numeric input gives null here. compareTo is used instead of equals so that zero at
        // any scale counts: "0.00" compares equal to BigDecimal.ZERO and is rejected, while equals
        // would see a different scale and let it through.
        val parsedAmount = amount.toBigDecimalOrNull()

        if(parsedAmount==null|| parsedAmount.compareTo(BigDecimal.ZERO) == 0){
            showToast("请输入有效金额")
            return
        }


        // Copied before the request so the branch in onSuccess uses the pay way that was sent,
        // even if the user taps the other option while waiting.
        val type = payType
        ServiceFactory.getService().recharge(amount, type).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {
                override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                    val weiXinAliPayInfo = result.obj
                  // A success reply without payment info goes to the error handler instead of the
                  // presenter.
                  if(weiXinAliPayInfo==null){
                      showPayError("支付失败")
                      return
                  }


                    // The pay way that was sent selects the payment path. Any other value sends
                    // nothing to the presenter.
                    if (type == "0") {
                        payMoneypresenter.pay(this@MMoneyInActivity,weiXinAliPayInfo.paySign)
                    } else if (type == "1") {
                        payMoneypresenter.payWithInfo(weiXinAliPayInfo)
                    }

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

    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        // Injection must run before attachView below and before any submit, since
        // payMoneypresenter is lateinit.
        activityComponent.injectMMoneyIn(this)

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

        // Selects the first option on open so payType and the icons agree from the start.
        llzfb.performClick()


        tv_sure.clickWithTrigger {
            submitPayment()
        }

        // Attached as the PayView so the presenter can report back through onPaySuccess,
        // showPayError and onPayCancel.
        payMoneypresenter.attachView(this)
    }

    override fun onPaySuccess() {
        EventPoster.getInstance().postUserAccountRefresh()
        finish()
    }

    override fun showPayError(msg: String) {
    }

    override fun onPayCancel() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MMoneyInActivity::class.java))
        }
    }

    /**
     * Delivered on the main thread, so onPaySuccess can call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun wxPayCallback(event: Event<BaseResp>) {
        // Only events with this key are handled; other keys, and any error code besides ERR_OK,
        // ERR_COMM and ERR_USER_CANCEL, are ignored.
        if ("wexin_pay_success" == event.key) {
            val baseResp = event.value
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    onPaySuccess()
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    showPayError(baseResp.errStr)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    onPayCancel()
                }
            }
        }


    }
}
