/*
 * Shows the details of one consultation order and offers the action that fits its state. The order
 * id and a status code arrive as Intent extras from start. initView reads them, lays out the
 * buttons for that status with updateStatusViews, and then calls loadOrderDetail. That request
 * ends in OrderDetailObserver, which fills the text fields and attaches the click handlers. The
 * screen therefore uses two status values: the Intent status picks which views are shown, while
 * the status in the loaded BOrderInfo picks what tvToPay does when tapped.
 */
package com.fenvenor.haoche.ui.b.order

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.BOrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.im.session.ChatNavigator
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.EvaluationPopup
import com.fenvenor.haoche.widget.TopBar

class ZiXunOrderDetailsActivity : BaseActivity() {


    companion object {
        val orderIdKey: String = "ORDERID"
        val orderStatusKey: String = "ORDERSTATUS"


        /**
         * The status passed here only decides which buttons updateStatusViews shows; the actions
         * are chosen later from the status the server returns.
         */
        fun start(context: Context, orderId: String, status: Int) {
            val intent = Intent(context, ZiXunOrderDetailsActivity::class.java)
            intent.putExtra(orderIdKey, orderId)
            intent.putExtra(orderStatusKey, status)
            context.startActivity(intent)

        }
    }

    /**
     * Created in initView and reused for every evaluation, so it must exist before the tvToPay
     * handler or submitEvaluation touch it.
     */
    lateinit var labelWindow: EvaluationPopup
    /**
     * Holds an empty BOrderInfo until the detail request succeeds; after that, onSuccess replaces
     * it with the server's object.
     */
    var orderInfo = BOrderInfo()
    var consultTypeName: String = ""
    /**
     * initView overwrites both fields from the Intent. A missing status extra there becomes 0, not
     * this initial 1.
     */
    private var orderStatus: Int = 1
    private var orderId: String = "1"


    /**
     * Handles the detail response. It always hides the loading indicator, and on failure it shows
     * the server's message as a toast.
     */
    private inner class OrderDetailObserver : ResultAction<ResultBase<BOrderInfo>>() {
        override fun onFail2(code: Int, msg: String) {
            super.onFail2(code, msg)
            disMissLoading()
            showToast(msg)
        }

        override fun onSuccess(result: ResultBase<BOrderInfo>) {
            disMissLoading()

            orderInfo = result.obj
            // The appeal-failure block is shown only when complaintStatus is 2; a null refusal
            // reason is shown as empty text.
            findViewById<LinearLayout>(R.id.ll_reasons_for_appeal_failure).visibility = if (orderInfo.complaintStatus == 2) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_reasons_for_appeal_failure).text = orderInfo.reasonRefusalComplaint ?: ""
            findViewById<TextView>(R.id.tv_m_orderdetail_orderid).text = "订单编号：${orderInfo.orderNumber}"

            // Sets the service label used by several later lines and the price line. For example,
            // price 10 and frequency 5 give "价格：10元/5条" for consultation 0 and "价格：10元/5分钟" for 1
            // or 2. Any other value shows no price.
            if (orderInfo.consultation == 0) {
                consultTypeName = "图文咨询"
                findViewById<TextView>(R.id.tv_b_quantily).text = "价格：${orderInfo.price}元/${orderInfo.frequency}条"
            } else if (orderInfo.consultation == 1) {
                consultTypeName = "视频咨询"
                findViewById<TextView>(R.id.tv_b_quantily).text = "价格：${orderInfo.price}元/${orderInfo.frequency}分钟"
            } else if (orderInfo.consultation == 2) {
                consultTypeName = "电话咨询"
                findViewById<TextView>(R.id.tv_b_quantily).text = "价格：${orderInfo.price}元/${orderInfo.frequency}分钟"
            } else {
                consultTypeName = "现场支持"
                findViewById<TextView>(R.id.tv_b_quantily).text = "价格：暂无"
            }

            findViewById<TextView>(R.id.tv_c_ordertype).text = "订购服务：${consultTypeName}"

            // When ZiXunOrderActivity reports order type 1, the creator's picture and name are
            // shown. The pay button and the handle-order bar are also hidden here, after
            // updateStatusViews has run, so this hiding wins.
            if (ZiXunOrderActivity.getOrderType() == 1) {
                findViewById<ImageView>(R.id.img_userpic).loadCircleImage(orderInfo.createPic)
                findViewById<TextView>(R.id.tv_typeinfo).text = "技师信息"
                findViewById<TextView>(R.id.tv_name).text = orderInfo.createName
                findViewById<TextView>(R.id.tvToPay).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_userpic).loadCircleImage(orderInfo?.expertPic)
                findViewById<TextView>(R.id.tv_typeinfo).text = "专家信息"
                findViewById<TextView>(R.id.tv_name).text = orderInfo.expertName
            }

            // A payWay other than "0", "1" or "2" leaves the account line as the layout defines
            // it.
            if (orderInfo?.payWay != null) {
                if (orderInfo.payWay == "0") {
                    findViewById<TextView>(R.id.tv_m_orderdetail_customprice).text = "支付账户：个人账户"
                }
                if (orderInfo.payWay == "1") {
                    findViewById<TextView>(R.id.tv_m_orderdetail_customprice).text = "支付账户：门店账户"
                }
                if (orderInfo.payWay == "2") {
                    findViewById<TextView>(R.id.tv_m_orderdetail_customprice).text = "支付账户：支付宝账户"
                }
            }

            findViewById<TextView>(R.id.tv_m_orderdetail_starttime).text = "开始时间：${orderInfo.createTime}"
            if (orderInfo?.endTime != null) {
                findViewById<TextView>(R.id.tv_m_orderdetail_endtime).text = "结束时间：${orderInfo.endTime}"
            } else {
                findViewById<TextView>(R.id.tv_m_orderdetail_endtime).text = "结束时间： -- "
            }

            // For a finished order, consultation 0 reports the message count and every other type
            // reports the minutes. For example, conversations 3 gives "订单状态：已图文咨询3条".
            if (orderInfo.orderStatus == 0) {
                findViewById<TextView>(R.id.tv_c_storepro).text = "订单状态：进行中"
            } else if (orderInfo.consultation == 0) {
                findViewById<TextView>(R.id.tv_c_storepro).text = "订单状态：已${consultTypeName}${orderInfo.conversations}条"

            } else {
                findViewById<TextView>(R.id.tv_c_storepro).text = "订单状态：已${consultTypeName}${orderInfo.duration}分钟"
            }

            findViewById<RatingBar>(R.id.ratingBar).rating = orderInfo.commentStar
            // The amount row is hidden when the server sends no amount, instead of showing "null".
            if(orderInfo?.orderAmount == null){
                findViewById<TextView>(R.id.tv_m_orderdetail_price).visibility= View.GONE
            }else{
                findViewById<TextView>(R.id.tv_m_orderdetail_price).text = "订单金额：${orderInfo?.orderAmount}"
            }
            // This handler and the two below are attached again on every successful load. Each one
            // reads orderInfo when it is tapped.
            findViewById<TextView>(R.id.tvToPay).clickWithTrigger {

                // Branches on the status from the server, not on the orderStatus field, so the
                // action matches the loaded order even if the Intent status differs.
                if (orderInfo.orderStatus == 0){
                    // text consultation opens a chat session, video and phone consultation start a call
                    if (orderInfo.consultation == 0) {
                        ChatNavigator.startChat(mContext,orderInfo.expertId,orderInfo.expertName,orderInfo.id,orderInfo.expertId)
                    }else  if (orderInfo.consultation == 1) {
                        AVChatKit.outgoingCall(this@ZiXunOrderDetailsActivity, orderInfo.expertId, UserInfoHelper.getUserDisplayName(orderInfo.expertId), AVChatType.VIDEO.value, 1)
                        // The order id is stored on the call options after the outgoing call is
                        // started.
                        AVChatKit.getAvChatOptions().orderId = orderInfo.id
                    }else if (orderInfo.consultation == 2){
                        AVChatKit.outgoingCall(this@ZiXunOrderDetailsActivity, orderInfo.expertId, UserInfoHelper.getUserDisplayName(orderInfo.expertId), AVChatType.AUDIO.value, 1)
                    }
                }else if(orderInfo.orderStatus == 1){
                    PayZiXunOrdersActivity.start(mContext, orderId = orderInfo.id)

                }else if(orderInfo.orderStatus == 2) {
                    // The popup is rebuilt before each showing, and anchored to the tapped button.
                    // Only the star count and the order id are passed to submitEvaluation; the
                    // chosen labels are only logged.
                    labelWindow.initPopupView()
                    labelWindow.showPopup(findViewById<TextView>(R.id.tvToPay))
                    labelWindow.setOnSelectListener(object : EvaluationPopup.OnSelectListener {
                        override fun onSelect(numStars: Int, labels: ArrayList<String>) {
                            Log.d("TAG","numStars : $numStars" + "labels ; " + labels.joinToString(","))
                            submitEvaluation("${numStars}",orderInfo.id)
                        }
                    })
                }
            }

            findViewById<TextView>(R.id.tv_m_orderdetail_cancelorder).clickWithTrigger {
                ApplyFeedBackActivity.start(mContext, id = orderInfo.id)
            }

            findViewById<TextView>(R.id.tv_m_orderdetail_comfirmorder).clickWithTrigger {
                PayZiXunOrdersActivity.start(mContext, orderId = orderInfo.id)
            }
        }

    }

    /**
     * Toggles the payment block, the evaluation block, tvToPay, the refund button and the
     * handle-order bar for statuses 0 to 4. Any other status leaves the layout unchanged.
     */
    fun updateStatusViews() {

        when (orderStatus) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_payinfo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_evainfo).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE

                val bt = findViewById<TextView>(R.id.tvToPay)
                bt.visibility = View.VISIBLE
                bt.text = "去咨询"
                findViewById<TextView>(R.id.tvRequestARefund).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE
            }
            // For this status, payment goes through the confirm button in the handle-order bar;
            // tvToPay gets its text but stays hidden.
            1 -> {
                findViewById<LinearLayout>(R.id.ll_payinfo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_evainfo).visibility = View.GONE

                val bt = findViewById<TextView>(R.id.tvToPay)
                bt.visibility = View.GONE
                bt.text = "去支付"
                findViewById<TextView>(R.id.tvRequestARefund).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_m_orderdetail_comfirmorder).text = "去支付"
            }

            // tvToPay is hidden and then shown again a few lines later, so it ends visible with
            // the evaluate label.
            2 -> {
                findViewById<LinearLayout>(R.id.ll_payinfo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_evainfo).visibility = View.GONE

                val bt = findViewById<TextView>(R.id.tvToPay)
                bt.visibility = View.GONE
                findViewById<TextView>(R.id.tvRequestARefund).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE
                bt.visibility = View.VISIBLE
                bt.text = "去评价"
            }

            3 -> {
                findViewById<LinearLayout>(R.id.ll_payinfo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_evainfo).visibility = View.GONE
                findViewById<TextView>(R.id.tvToPay).visibility = View.GONE
                findViewById<TextView>(R.id.tvRequestARefund).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE

            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_payinfo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_evainfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvToPay).visibility = View.GONE
                findViewById<TextView>(R.id.tvRequestARefund).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE

            }
        }
    }

    /**
     * The loading indicator shown here is cleared by whichever path ends the request:
     * OrderDetailObserver on a result or failure, or the ErrorConsumer on a stream error.
     */
    fun loadOrderDetail() {
        showDefaultLoading()
        // addSubscription registers the request with BaseActivity.
        addSubscription(
                ServiceFactory.getService().getTechnicianOrderDetail(orderId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(OrderDetailObserver(),
                                object : ErrorConsumer() {
                                    override fun showError(msg: String) {
                                        disMissLoading()
                                        showToast(msg)
                                    }
                                })
        )

    }


    /**
     * On success, shows a confirmation and closes the popup. A failed result only reaches the base
     * ResultAction handling, so the popup stays open. Stream errors go to DefaultErrorObserver,
     * which shows nothing.
     */
    private fun submitEvaluation(numStars: String?, id: String) {
        addSubscription(ServiceFactory.getService().addExpertComment(numStars, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                    }

                    override fun onSuccess(result: ResultBase<String>) {
                        showToast("评价成功")
                        labelWindow.dismiss()
                    }
                }, DefaultErrorObserver()))
    }

    /**
     * The extras must be read before updateStatusViews and loadOrderDetail, because both depend on
     * orderStatus and orderId.
     */
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        orderStatus = intent.getIntExtra(orderStatusKey,0)
        orderId = intent.getStringExtra(orderIdKey)
      labelWindow =  EvaluationPopup(mContext)
        updateStatusViews()
        loadOrderDetail()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_b_order_details
    }

    /**
     * Its showError does nothing, so errors routed here produce no message on screen.
     */
    private class DefaultErrorObserver(
    ) : ContextMessenger() {

        override fun showError(msg: String) {
        }
    }
}
