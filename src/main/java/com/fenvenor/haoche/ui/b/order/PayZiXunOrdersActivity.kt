package com.fenvenor.haoche.ui.b.order

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.BOrderInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.tencent.mm.opensdk.modelbase.BaseResp
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payzixun_orders.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述:支付啊支付
 */
class PayZiXunOrdersActivity : BaseActivity(),PayView {

    override fun getLayoutId(): Int {
        return R.layout.activity_payzixun_orders
    }
    /**
     * Stays null until the "params" extra or a successful detail load sets it. bindOrderInfo
     * accepts null, but confirm refuses to pay and shows a toast while it is null.
     */
    var orderParams: BOrderInfo? = null
    /**
     * Injected in initView before attachView and before the confirm button is wired, so it is
     * ready before any payment result arrives.
     */
    @Inject
    lateinit var payMoneypresenter: PayPresenter
    /**
     * Each option row sets one code: llgr sets "0", llmd "1", llzfb "2" and llwx "3". initView
     * clicks llzfb, so "2" is the starting value.
     */
    var payWay = "2" //2 支付宝 3 微信
    private var orderId: String = ""
    companion object {
        /**
         * Both arguments are optional and each is only put in the intent when non-null. If both
         * are given, the parcel is shown first and is then replaced when the detail load for the
         * id succeeds.
         */
        fun start(context: Context, info: BOrderInfo? = null, orderId: String? = null) {
            val intent = Intent(context, PayZiXunOrdersActivity::class.java)

            if (info!=null){
                intent.putExtra("params", info)
            }
            if (orderId!=null){
                intent.putExtra("params1", orderId)
            }

            context.startActivity(intent)
        }
    }
    private  fun requestPayment(orderId:String, payType:String){
        addSubscription(ServiceFactory.getService().payTechnicianOrder(
                orderId,
                payType
        ).compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {
                    // This branches on the payType argument, not on the current payWay field. A
                    // selection changed while the request is pending does not decide the branch.
                    override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                        // 判断支付类型
                        val weiXinAliPayInfo: WeiXinAliPayInfo ? = result.obj
                        // 支付宝
                        if (payType == "2") {
                            // If the response carries no pay info, showPayError runs, and that
                            // closes the screen.
                            if (weiXinAliPayInfo == null) {
                                showPayError("支付失败")
                                return
                            }
                            payMoneypresenter.pay(this@PayZiXunOrdersActivity, weiXinAliPayInfo.paySign)
                        } else if (payType == "3") {
                            // 微信
                            if (weiXinAliPayInfo == null) {
                                showPayError("支付失败")
                                return
                            }
                            payMoneypresenter.payWithInfo(weiXinAliPayInfo)
                        } else {
                            // Codes "0" and "1" need no client SDK step, so the server's success
                            // response alone completes the payment.
                            showToast("支付成功")
                            onPaySuccess()

                        }
                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        // The server's message is shown and the screen stays open, so confirm can
                        // be pressed again.
                        showToast(msg)
                    }
                }, ErrorHandler()))
    }

    /**
     * The WeChat success event and the direct path for codes "0" and "1" both reach this method,
     * and it posts an event before closing.
     */
    override fun onPaySuccess() {
        EventPoster.getInstance().postWwwEvent()
        finish()
    }
    /**
     * Empty, so a cancelled WeChat payment leaves the screen open with the same selection.
     */
    override fun onPayCancel() {

    }
    /**
     * The message is ignored, and the screen simply closes.
     */
    override fun showPayError(msg: String) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event : Event<BaseResp>){
        // Only events with this key are handled. errCode 0 means success, -1 means error and -2
        // means cancel; any other code matches no branch and is ignored.
        if ("wexin_pay_success" == event.key){
            when (event.value.errCode){
                0 -> onPaySuccess()
                -1 -> showPayError(event.value.errStr)
                -2 -> onPayCancel()
            }
        }
    }
    /**
     * 请求 订单详情
     */
    fun loadOrderDetail() {
        // Each of the three outcomes below dismisses this loading indicator.
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService().getTechnicianOrderDetail(orderId)
                .compose(RxSchedulers.applySchedulers()).subscribe(object : ResultAction<ResultBase<BOrderInfo>>() {
                    override fun onSuccess(result: ResultBase<BOrderInfo>) {
                        disMissLoading()
                        // result.obj may be null, in which case bindOrderInfo shows its fallback
                        // texts.
                        orderParams = result.obj
                        bindOrderInfo()
                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        disMissLoading()
                        showToast(msg)
                    }
                })
                )
    }
    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        activityComponent.injectPayZiXunOrders(this)
        if (intent.hasExtra("params")){

            // This sets the data that the synchronous bindOrderInfo call at the end of initView
            // renders.
            orderParams = intent.getParcelableExtra("params")
        }
        if (intent.hasExtra("params1")){

            orderId = intent.getStringExtra("params1")
            // The load is asynchronous. bindOrderInfo below first renders the parcel or the empty
            // state, and the success callback renders again with the loaded order.
            loadOrderDetail()
        }

        llgr.setOnClickListener {
            payWay = "0"
            tv_gr.isSelected = true
            tv_md.isSelected = false
            tv_zfb.isSelected = false
            llwx.isSelected = false
        }
        llmd.setOnClickListener {
            payWay = "1"
            tv_gr.isSelected = false
            tv_md.isSelected = true
            tv_zfb.isSelected = false
            llwx.isSelected = false
        }
        llzfb.setOnClickListener {
            payWay = "2"
            tv_gr.isSelected = false
            tv_md.isSelected = false
            tv_zfb.isSelected = true
            llwx.isSelected = false
        }
        llwx.setOnClickListener {
            payWay = "3"
            tv_gr.isSelected = false
            tv_md.isSelected = false
            tv_zfb.isSelected = false
            llwx.isSelected = true
        }
        // The simulated click makes Alipay code "2" and its row highlight the default before the
        // user picks anything.
        llzfb.performClick()
        tvConfirmPayment.clickWithTrigger {
            if (orderParams == null) {
                showToast("订单信息异常")
                return@clickWithTrigger
            }
            // The chosen code is stored on the order object and also passed as the payType that
            // decides the branch in requestPayment.
            orderParams!!.payWay = payWay
            requestPayment(orderParams!!.id, payWay)
        }

        payMoneypresenter.attachView(this)
        bindOrderInfo()
    }
    /**
     * 绑定 订单信息
     */
    private fun bindOrderInfo(){
        headerView.loadCircleImage(orderParams?.expertPic)
        name.text = orderParams?.expertName
        // For example, consultation 1 with price 50 and frequency 10 gives "视频咨询 价格：50元/10分钟". A
        // null order or any consultation value other than 0, 1 or 2 falls through to the last
        // branch.
        if (orderParams != null && orderParams!!.consultation == 0) {
            tv_jiage.text = "图文咨询 价格："+orderParams?.price + "元/" + orderParams?.frequency + "条"
        } else if (orderParams != null && orderParams!!.consultation == 1) {
            tv_jiage.text = "视频咨询 价格："+orderParams?.price + "元/" + orderParams?.frequency + "分钟"
        } else if (orderParams != null && orderParams!!.consultation == 2) {
            tv_jiage.text = "电话咨询 价格："+orderParams?.price + "元/" + orderParams?.frequency + "分钟"
        } else {
            tv_jiage.text = "现场支持 价格："+"暂无"
        }

        // Kotlin string concatenation renders a null price as the text "null" after the currency
        // sign.
        tvprice.text = "¥"+orderParams?.price

    }
    /**
     * 等 eventbus
     */
    override fun usesEventBus(): Boolean {
        // Returns true; wxPayCallback is the @Subscribe method on this class that receives the
        // WeChat result events.
        return true
    }


    /**
     * showError only calls the base ErrorConsumer behaviour, so payment stream errors get no
     * screen-specific handling.
     */
    private class ErrorHandler: ErrorConsumer() {
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }
}
