/*
 * Shows one customer order and lets the user act on it according to its status. initView reads the
 * order id and status from the launching intent, sets which buttons are visible for that status,
 * and then asks the service for the order detail. When the detail arrives, loadOrderDetail fills
 * the text fields and attaches the click actions: paying, rating, cancelling, requesting a refund,
 * dialing the store and viewing after-sales progress. Payment goes through the injected
 * PayPresenter, and WeChat results come back as an EventBus event. Every network call is
 * registered through addSubscription.
 */
package com.fenvenor.haoche.ui.c.order

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.ui.m.activity.order.MOrderDetailActivity
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.QrCode
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.fenvenor.haoche.widget.EvaluationPopup
import com.fenvenor.haoche.widget.MapSelectPopup
import com.fenvenor.haoche.widget.TopBar
import com.mimedex.zxinglib.QrCodeEncoder
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.android.synthetic.main.activity_c_order_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class OrderDetailsActivity : BaseActivity(), PayView {


    /**
     * Builds the launch intent; the order id goes in as a String extra and the status as an Int
     * extra.
     */
    companion object LAUNCHER {

        private var ORDER_ID_KEY = "ORDERID"
        private var ORDER_STATUS_KEY = "ORDERSTATUS"

        val orderIdKey get() = ORDER_ID_KEY
        val orderStatusKey get() = ORDER_STATUS_KEY

        fun start(context: Context, orderId: String, orderStatus: Int) {
            val i = Intent(context, OrderDetailsActivity::class.java)
            i.putExtra(orderIdKey, orderId)
            i.putExtra(orderStatusKey, orderStatus)
            context.startActivity(i)
        }

    }


    /**
     * Comes from the intent in initView and is never changed by a loaded detail, so the buttons
     * and click actions always follow the status the screen was opened with.
     */
    var orderStatus = 1
        private set
    var orderId: String = "1"
        private set

    /**
     * Stays null until getStoreOrderDetail succeeds; the map, payment and QR code paths read it
     * through null-safe calls or `!!`.
     */
    var orderInfo: OrderInfo? = null


    /**
     * Created only when the map icon is first tapped.
     */
    val mapPopup by lazy { MapSelectPopup(activityContext) }
    /**
     * Created in initView; it is only shown for status 3.
     */
    lateinit var labelWindow: EvaluationPopup

    @Inject
    lateinit var payPresenter: PayPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_c_order_details
    }

    override fun usesEventBus(): Boolean {
        return true
    }


    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        // Injection has to run before payPresenter.attachView at the end of this method, or the
        // lateinit field would be unset.
        activityComponent.injectOrderDetails(this)

        // The extras are read with MOrderDetailActivity's keys, so a caller has to store them
        // under those same keys. A missing status falls back to 1.
        orderStatus =
            intent.getIntExtra(MOrderDetailActivity.getOrderStatusKey(), 1)
        orderId = intent.getStringExtra(MOrderDetailActivity.getOrderIdKey())

        // 创建提交取消评论框
        labelWindow = EvaluationPopup(activityContext)

        // Runs before the detail loads and uses only the status from the intent.
        updateButtonsByStatus()

        loadOrderDetail()

        img_c_order_detail_map.clickWithTrigger {
            // If the detail has not loaded yet, both coordinates become "0.0".
            val latitude = orderInfo?.latitude?.toString() ?: 0.0.toString()
            val longitude = orderInfo?.longitude?.toString() ?: 0.0.toString()
            // Type 1 opens the Amap route and type 2 the Baidu route; any other type returns
            // false. The popup closes only when the route launch reports success, so after a
            // failure the user can pick the other app.
            mapPopup.selectCallback = { type ->
                val result = when (type) {
                    1 -> CommonUtils.startAmapRoute(activityContext, "", latitude, longitude)
                    2 -> CommonUtils.startBaiduRoute(activityContext, "", latitude, longitude)
                    else -> false
                }
                if (result) {
                    mapPopup.dismiss()
                }
            }
            mapPopup.showAtBottom(it)
        }

        payPresenter.attachView(this)
    }


    /**
     * Sends the star count and the comma-joined labels. On success it shows a toast and closes the
     * screen; the error messenger's showError is empty, so stream errors show nothing here.
     */
    private fun submitEvaluation(numStars: String, labels: String, orderId: String, storeId: String) {
        addSubscription(
            ServiceFactory.getService().addEvaluationComment(numStars, labels, orderId, storeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                    }

                    override fun onSuccess(result: ResultBase<String>) {
                        showToast("评价成功")
                        finish()

                    }
                }, object : ContextMessenger() {

                    override fun showError(msg: String) {
                    }

                })
        )
    }


    /**
     * Sends the new status for the current orderId, shows the given message as a toast on success,
     * and closes the screen.
     */
    private fun updateOrderStatus(status: String, msg: String) {
        addSubscription(
            ServiceFactory.getService().changeOrderStatus(orderId, status)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<OrderInfo>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                    }

                    override fun onSuccess(result: ResultBase<OrderInfo>) {
                        showToast(msg)
                        finish()

                    }
                }, object : ContextMessenger() {

                    override fun showError(msg: String) {
                    }

                })
        )
    }

    /**
     * Fetches the signed payment data for the order. The wallet is picked by the loaded order's
     * payWay: 0 passes only paySign to pay, and 1 passes the whole object to payWithInfo. Any
     * other payWay, or a null orderInfo, starts no payment.
     */
    private fun requestPayment(orderId: String) {
        addSubscription(
            ServiceFactory.getService().payStoreOrder(orderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                    }

                    override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                        val weiXinAliPayInfo = result.obj
                        // An empty payload goes to showPayError, which closes the screen.
                        if (weiXinAliPayInfo == null) {
                            showPayError("支付失败")
                            return
                        }

                        when (orderInfo?.payWay) {
                            0 -> payPresenter.pay(this@OrderDetailsActivity, weiXinAliPayInfo.paySign)
                            1 -> payPresenter.payWithInfo(weiXinAliPayInfo)
                        }

                    }
                }, object : ErrorConsumer() {

                    override fun showError(msg: String) {
                        super.showError(msg)
                    }

                })
        )
    }

    /**
     * The message is ignored; every payment error just closes the activity.
     */
    override fun showPayError(msg: String) {
        finish()
    }

    /**
     * Reloads the detail and posts an order-update event before finishing, so other screens
     * listening for that event can refresh.
     */
    override fun onPaySuccess() {
        loadOrderDetail()
        EventPoster.getInstance().postOrderInfoUpdate()
        finish()
    }

    override fun onPayCancel() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event: Event<BaseResp>) {
        // Only events posted under this key are handled. ERR_OK counts as success, a user cancel
        // does nothing, ERR_COMM closes the screen, and all other codes are ignored.
        if ("wexin_pay_success" == event.key) {
            when (event.value.errCode) {
                BaseResp.ErrCode.ERR_OK -> onPaySuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL -> onPayCancel()
                BaseResp.ErrCode.ERR_COMM -> showPayError(event.value.errStr)
                else -> {
                }

            }
        }
    }

    fun showQrCode(orderId: String, payWay: Int) {
        // Example: payWay 2 gives type "2", while payWay 0 or 1 gives "1". The QrCode object is
        // serialized to JSON and encoded as a 330-pixel bitmap.
        val type = if (payWay == 2) "2" else "1"
        val qrCode = QrCodeEncoder.createQrCode(
            GsonUtils.toJson(QrCode("order", orderId, type)), 330
        )
        findViewById<ImageView>(R.id.qrCode).setImageBitmap(qrCode)
    }

    fun updateButtonsByStatus() {
        // Sets the confirm hint, the QR frame, the two action buttons and the handle-order row for
        // each status from 0 to 6. Statuses 4 and 5 hide all of them. Any other value leaves the
        // views as the layout declares them.
        when (orderStatus) {
            0 -> { // 待支付
                tv_c_wait_comfirm.visibility = View.GONE
                fl_qrcode.visibility = View.GONE
                tvToPay.visibility = View.VISIBLE
                tvToPay.text = "去支付"
                tvRequestARefund.visibility = View.GONE
                ll_m_orderdetail_handleorder.visibility = View.GONE
            }

            1 -> {
                fl_qrcode.visibility = View.GONE
                tv_c_wait_comfirm.visibility = View.VISIBLE
                tvToPay.visibility = View.GONE
                tvRequestARefund.visibility = View.GONE
                ll_m_orderdetail_handleorder.visibility = View.VISIBLE
            }

            2 -> { // 显示订单二维码
                fl_qrcode.visibility = View.VISIBLE
                tv_c_wait_comfirm.visibility = View.GONE
                tvToPay.visibility = View.GONE
                tvRequestARefund.visibility = View.VISIBLE
                tvRequestARefund.text = "申请退款"
                ll_m_orderdetail_handleorder.visibility = View.GONE
            }
            3 -> { // 待评价
                tv_c_wait_comfirm.visibility = View.GONE
                fl_qrcode.visibility = View.GONE
                tvToPay.visibility = View.VISIBLE
                tvToPay.text = "去评价"
                tvRequestARefund.visibility = View.VISIBLE
                tvRequestARefund.text = "申诉"
                ll_m_orderdetail_handleorder.visibility = View.GONE
            }

            4 -> {
                tv_c_wait_comfirm.visibility = View.GONE
                fl_qrcode.visibility = View.GONE
                tvToPay.visibility = View.GONE
                tvRequestARefund.visibility = View.GONE
                ll_m_orderdetail_handleorder.visibility = View.GONE
            }

            5 -> {
                fl_qrcode.visibility = View.GONE
                tv_c_wait_comfirm.visibility = View.GONE
                tvToPay.visibility = View.GONE
                tvRequestARefund.visibility = View.GONE
                ll_m_orderdetail_handleorder.visibility = View.GONE
            }
            6 -> { // 售后
                tv_c_wait_comfirm.visibility = View.GONE
                fl_qrcode.visibility = View.GONE
                // tvToPay opens after-sales progress for this status; the refund text is set even
                // though that button stays hidden.
                tvToPay.visibility = View.VISIBLE
                tvToPay.text = "售后进度"
                tvRequestARefund.visibility = View.GONE
                tvRequestARefund.text = "申诉"
                ll_m_orderdetail_handleorder.visibility = View.GONE
            }
        }

    }

    fun loadOrderDetail() {
        addSubscription(
            ServiceFactory.getService().getStoreOrderDetail(orderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<OrderInfo>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<OrderInfo>) {
                        // A null field is concatenated as the text "null" in the labels below.
                        orderInfo = result.obj

                        tv_c_storename.text = "门店名称：" + (orderInfo?.simpleName)

                        tv_c_storephone.text = "联系电话：" + (orderInfo?.storePhone)

                        // The dial icon is shown only when a phone number is present; otherwise
                        // its visibility is left unchanged.
                        orderInfo?.storePhone?.run {
                            iv_c_storephone.visibility = View.VISIBLE
                            iv_c_storephone.clickWithTrigger {
                                this@OrderDetailsActivity.dial(this)
                            }
                        }

                        tv_c_create_time.text = "下单时间：" + (orderInfo?.createTime)

                        tv_c_storetime.text = "预约时间：" + (orderInfo?.appointmentTime)

                        tv_m_orderdetail_orderid.text = "订单编号：" + (orderInfo?.id)

                        tv_c_storepro.text = "预约项目：" + (orderInfo?.appointmentProject)

                        tv_c_storeaddress.text = (orderInfo?.detailAddress)

                        tv_m_orderdetail_customprice.text = "\u00a5" + (orderInfo?.orderAmount)
                        // 0 is shown as Alipay and 1 as WeChat; a null or any other value is shown
                        // as offline payment.
                        if (orderInfo?.payWay == 0) {
                            tv_m_orderdetail_custompayway.text = "支付宝"
                        } else if (orderInfo?.payWay == 1) {
                            tv_m_orderdetail_custompayway.text = "微信"
                        }else{
                            tv_m_orderdetail_custompayway.text = "线下支付"

                        }
                        tv_m_orderdetail_customcoupon.text =
                            orderInfo?.run { discountedPrice }

                        // Both this cancel dialog and the refund dialog below send status "5";
                        // they differ only in the toast text.
                        tv_m_orderdetail_cancelorder.clickWithTrigger {
                            AlertDialog.Builder(activityContext).setTitle("温馨提示").setMessage("是否取消订单")
                                .setPositiveButton("确定") { _, _ ->
                                    updateOrderStatus("5", "取消订单成功")
                                }.setNegativeButton("取消", null).show()
                        }

                        tv_m_orderdetail_comfirmorder.clickWithTrigger {
                            activityContext.dial(orderInfo!!.storePhone)
                        }

                        // A null payWay falls back to 2 here, so the QR code is then built with
                        // type "2".
                        if (orderStatus == 2) {
                            showQrCode(orderInfo?.id ?: "", orderInfo?.payWay ?: 2)
                        }

                        // One button whose action depends on orderStatus: 0 requests payment, 3
                        // opens the rating popup and submits the chosen stars and labels, and 6
                        // opens after-sales progress. Other statuses do nothing. These paths use
                        // `!!` on orderInfo, which has been set by the time this listener exists.
                        tvToPay.clickWithTrigger {
                            if (orderStatus == 0) {
                                requestPayment(orderInfo!!.id)
                            } else if (orderStatus == 3) {  // 弹出评价标签框
                                labelWindow.initPopupView()
                                labelWindow.showPopup(tvToPay)
                                labelWindow.setOnSelectListener(object : EvaluationPopup.OnSelectListener {
                                    override fun onSelect(numStars: Int, labels: ArrayList<String>) {
                                        Log.d("TAG", "numStars : " + numStars + "labels ; " + labels.joinToString(","))

                                        submitEvaluation(numStars.toString(),labels.joinToString(",") , orderInfo!!.id,orderInfo!!.storeId)
                                    }
                                })
                            } else if (orderStatus == 6) {
                                AfterSalesProgressActivity.start(activityContext,orderId)
                            }
                        }

                        // Visible for statuses 2 and 3, where its text is "申请退款" (request refund)
                        // or "申诉" (appeal), but it always opens the refund confirmation.
                        tvRequestARefund.clickWithTrigger {
                            AlertDialog.Builder(activityContext).setTitle("温馨提示").setMessage("是否申请退款")
                                .setPositiveButton("确定") { _, _ ->
                                    updateOrderStatus("5", "申请退款成功")
                                }.setNegativeButton("取消", null).show()

                        }

                    }
                }, object : ErrorConsumer() {

                    // Stream errors are shown as a toast, the same as a failed result in onFail2.
                    override fun showError(msg: String) {
                        showToast(msg)
                    }

                })
        )
    }
}
