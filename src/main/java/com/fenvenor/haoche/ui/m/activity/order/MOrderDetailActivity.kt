/*
 * Shows one order's details and lets the user accept, cancel, complete, remind or reschedule it.
 * start packs an order id and a status code into the Intent; initView reads them back, sets
 * control visibility from the status, then loadOrderDetail fetches the order, fills the labels and
 * adjusts the controls again when the status is 2. Every action sends a request through
 * ServiceFactory with RxSchedulers and a ResultAction. A status change posts an order-update event
 * and closes the screen, while a time change goes through the lazily built picker, whose callback
 * calls updateAppointmentTime. status and orderId are read by every request, so initView must set
 * them before any request runs.
 */
package com.fenvenor.haoche.ui.m.activity.order

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import c.a.a.e.a_2
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import java.util.Calendar

class MOrderDetailActivity : BaseActivity() {

    /**
     * Status code read from the Intent in initView, defaulting to 1. updateButtonsByStatus handles
     * 1, 2 and 3, and loadOrderDetail handles 2 again; any other value leaves the layout's own
     * visibility.
     */
    var status = 1
        private set
    /**
     * Order id read from the Intent in initView; the "1" default is replaced there. Every request
     * on this screen sends it.
     */
    var orderId = "1"
        private set
    /**
     * Built only on first access, which is the first tap on the edit-time icon, so the bounds and
     * the preselected value use the clock at that moment, not at screen start.
     */
    private val timePicker: a_2 by lazy {
        a_2(this, 0, 3).apply {
            setDefaultStyle(mContext)
            n0("", "月", "日", "时", "分")//显示隐藏，对应的滚轮，及其单位
            B(false)//是否循环滚动
            val ca = Calendar.getInstance()

            val y = ca.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so one is added to get the 1-based month that is
            // passed on with the day.
            val m = ca.get(Calendar.MONTH) + 1
            val d = ca.get(Calendar.DAY_OF_MONTH)

            val h= ca.get(Calendar.HOUR_OF_DAY)

            val min = ca.get(Calendar.MINUTE)

            m0(y, m, d)//初始化起点日期

            // The end date is the same month and day twenty years after the current year.
            l0(y + 20, m, d)//初始化终点日期

            r0(0, 0)//初始化起点时间

            q0(23, 59)//初始化终点时间

            // Preselects the current date, hour and minute.
            p0(y, m, d, h, min)//初始化选中时间

            o0(object : a_2.p {
                override fun c(year: String, month: String, day: String, hour: String, minute: String) {
                    // Joins the picked parts as year-month-day hour:minute, shows that string on
                    // screen at once and then sends the same string to the server.
                    val s = "$year-$month-$day $hour:$minute"
                    findViewById<TextView>(R.id.tv_m_orderdetail_customtime).text = "预约时间:$s"
                    updateAppointmentTime(s)
                }


            })

        }
    }


    /**
     * Sends a new status code for orderId. The callers send "5" to cancel, "2" to accept and "4"
     * to complete.
     */
    private fun changeOrderStatus(status: String, message: String) {
        val service = ServiceFactory.getService()
        service.changeOrderStatus(orderId, status)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<OrderInfo>>() {
                    // Posts the update event before finishing, so screens that list orders can
                    // refresh.
                    override fun onSuccess(result: ResultBase<OrderInfo>) {
                        EventPoster.getInstance().postOrderInfoUpdate()
                        showToast(message)
                        finish()
                    }

                    // Only the base handling runs here, so after a failure the screen stays open
                    // and shows no message of its own.
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                    }
                }, SilentOrderSubscriber())
    }

    /**
     * The extra keys live here so that start, which writes them, and initView, which reads them,
     * use the same strings.
     */
    companion object {

        private var orderIdKey = "ORDERID"
        private var orderStatusKey = "ORDERSTATUS"
        fun getOrderIdKey(): String {
            return orderIdKey
        }

        fun getOrderStatusKey(): String {
            return orderStatusKey
        }


         /**
          * Both extras must be given; initView falls back to status 1 when the status extra is
          * missing.
          */
         fun start(context:Context, orderId:String,status:Int){
            val intent = Intent(context, MOrderDetailActivity::class.java)
           intent.putExtra(getOrderIdKey(), orderId)
           intent.putExtra(getOrderStatusKey(), status)
             context.startActivity(intent)
        }

    }

    override fun getLayoutId() = R.layout.activity_m_orderdetail

    /**
     * Visibility is set from the Intent status before the asynchronous detail request starts, so
     * the controls are right before any data arrives.
     */
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        status = intent.getIntExtra(orderStatusKey, 1)
        // getStringExtra returns a platform type here, and the result is assigned to the non-null
        // orderId.
        orderId = intent.getStringExtra(orderIdKey)
        updateButtonsByStatus()
        loadOrderDetail()

        // The picker is created inside this click, through the lazy property, on the first tap.
        findViewById<ImageView>(R.id.img_m_orderdetail_edittime).clickWithTrigger {
            timePicker.j()

        }

        //取消订单

        findViewById<TextView>(R.id.tv_m_orderdetail_cancelorder).clickWithTrigger {
            AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("确定取消订单？")
                    .setPositiveButton("确认") { _, _ ->
                        changeOrderStatus("5", "取消订单成功")
                    }
                    .setNegativeButton("取消", null)
                    .show()
        }

        //接单
        findViewById<TextView>(R.id.tv_m_orderdetail_comfirmorder).clickWithTrigger {
            AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("确定接单？")
                    .setPositiveButton("确认") { _, _ ->
                        changeOrderStatus("2", "接单成功")
                    }
                    .setNegativeButton("取消", null)
                    .show()
        }

        //提醒
        findViewById<TextView>(R.id.tv_m_orderdetail_remind).clickWithTrigger {
            // Passes the order id, which sendReminder takes as its storeId parameter.
            sendReminder(orderId)
        }

        findViewById<ImageView>(R.id.img_m_orderdetail_custompnone).clickWithTrigger {
            // Dials the number shown after the phone label, which is only filled after
            // loadOrderDetail succeeds.
            val phone = findViewById<TextView>(R.id.tv_m_orderdetail_customphone).text.toString().removePrefix("联系电话：")
            if (phone.isNotEmpty()) dial(phone)
        }
    }

    /**
     * Called from the picker callback after the new time is already on screen. A successful save
     * only shows a toast, and errors go to SilentTimeSubscriber.
     */
    fun updateAppointmentTime(appointmentTime: String) {
        ServiceFactory.getService()
                .changeAppointmentTime(orderId, appointmentTime)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onSuccess(result: ResultBase<String>) {
                        showToast("订单时间修改成功")

                    }

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                    }
                }, SilentTimeSubscriber())
    }

    /**
     * Fills every label from result.obj. With status 2 it also reworks the action buttons, using
     * payStatus to choose between the two layouts.
     */
    fun loadOrderDetail() {
        ServiceFactory.getService()
                .getStoreOrderDetail(orderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<OrderInfo>>() {
                    override fun onSuccess(result: ResultBase<OrderInfo>) {
                        val orderInfo = result.obj
                        // payStatus 0 is shown as online payment; any other value is shown as
                        // paying at the store.
                        findViewById<TextView>(R.id.tv_m_orderdetail_payway).text = if (orderInfo.payStatus == 0) "线上支付" else "到店支付"
                        findViewById<TextView>(R.id.tv_m_orderdetail_customname).text = "客户名称：" + orderInfo.clientName
                        findViewById<TextView>(R.id.tv_m_orderdetail_customphone).text = "联系电话：" + orderInfo.clientPhone
                        // A null car group name is shown as the "暂无" placeholder.
                        findViewById<TextView>(R.id.tv_m_orderdetail_customcartype).text = "车型：" + if (orderInfo.carGroupName == null) "暂无" else orderInfo.carGroupName
                        findViewById<TextView>(R.id.tv_m_orderdetail_orderid).text = "订单编号：" + orderInfo.id
                        findViewById<TextView>(R.id.tv_m_orderdetail_custompro).text = "预约项目：" + orderInfo.appointmentProject
                        findViewById<TextView>(R.id.tv_m_orderdetail_creation_time).text = "下单时间：" + orderInfo.createTime
                        findViewById<TextView>(R.id.tv_m_orderdetail_customtime).text = "预约时间：" + orderInfo.appointmentTime
                        findViewById<TextView>(R.id.tv_m_orderdetail_customtechnician).text = "预约技师：" + orderInfo.technicianName
                        findViewById<TextView>(R.id.tv_m_orderdetail_customprice).text = "¥" + orderInfo.orderAmount.toString()
                        // payWay 0 is shown as Alipay and 1 as WeChat; any other value falls back
                        // to offline payment.
                        if (orderInfo.payWay == 0) {
                            findViewById<TextView>(R.id.tv_m_orderdetail_custompayway).text = "支付宝"
                        } else if (orderInfo.payWay == 1) {
                            findViewById<TextView>(R.id.tv_m_orderdetail_custompayway).text = "微信"
                        } else {
                            findViewById<TextView>(R.id.tv_m_orderdetail_custompayway).text = "线下支付"
                        }
                        findViewById<TextView>(R.id.tv_m_orderdetail_customcoupon).text = orderInfo.discountedPrice
                        // Both branches act only for status 2. They show the handling row again,
                        // which updateButtonsByStatus hid for status 2.
                        if (orderInfo.payStatus == 0) {

                            if (status == 2) {
                                findViewById<TextView>(R.id.tv_m_orderdetail_payway).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_m_orderdetail_custompnone).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_m_orderdetail_remind).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_m_orderdetail_edittime).visibility = View.VISIBLE
                                // When payStatus is 0, the accept button is hidden and the cancel
                                // button gets another background, so cancel is the only action
                                // left in the row.
                                findViewById<TextView>(R.id.tv_m_orderdetail_comfirmorder).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_m_orderdetail_cancelorder).setBackgroundResource(R.drawable.corners_bg_shape_yello_21_1234)

                            }

                        } else {
                            if (status == 2) {
                                findViewById<TextView>(R.id.tv_m_orderdetail_payway).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_m_orderdetail_custompnone).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_m_orderdetail_remind).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_m_orderdetail_edittime).visibility = View.VISIBLE
                                // Otherwise the accept button is relabelled as a completion
                                // button. Its new click listener asks for confirmation and then
                                // sends status 4.
                                findViewById<TextView>(R.id.tv_m_orderdetail_comfirmorder).text = "确认完成"
                                findViewById<TextView>(R.id.tv_m_orderdetail_comfirmorder).setOnClickListener {
                                    AlertDialog.Builder(mContext)
                                            .setTitle("温馨提示")
                                            .setMessage("确认完成？")
                                            .setPositiveButton("确认") { _, _ ->
                                                changeOrderStatus("4", "确认完成成功")
                                            }
                                            .setNegativeButton("取消", null)
                                            .show()
                                }

                            }

                        }

                    }

                    // Server-reported failures show the message after the base handling, and the
                    // ErrorConsumer below shows the message for request errors.
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)

                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)

                    }
                })
    }


    // Shows or hides the order controls for the current status
    fun updateButtonsByStatus(){
        // Status 1 shows the handling row. Status 2 hides it until loadOrderDetail may show it
        // again. Status 3 hides the row, the phone icon and the time editor and shows only the
        // remind button. It also makes the pay-way label INVISIBLE, which keeps its space in the
        // layout.
        when(status){
            1->{

                findViewById<TextView>(R.id.tv_m_orderdetail_payway).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_m_orderdetail_custompnone).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_m_orderdetail_remind).visibility = View.GONE
                findViewById<ImageView>(R.id.img_m_orderdetail_edittime).visibility = View.VISIBLE
            }
            2->{
                findViewById<TextView>(R.id.tv_m_orderdetail_payway).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_m_orderdetail_custompnone).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE
                findViewById<TextView>(R.id.tv_m_orderdetail_remind).visibility = View.GONE
                findViewById<ImageView>(R.id.img_m_orderdetail_edittime).visibility = View.VISIBLE
            }
            3->{
                findViewById<TextView>(R.id.tv_m_orderdetail_payway).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_m_orderdetail_custompnone).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_m_orderdetail_handleorder).visibility = View.GONE
                findViewById<TextView>(R.id.tv_m_orderdetail_remind).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_m_orderdetail_edittime).visibility = View.GONE
            }
        }
    }

    /**
     * Success and both failure paths each end in a fixed toast, so the server's own message is
     * never shown.
     */
    fun sendReminder(storeId: String) {
        val service = ServiceFactory.getService()
        service.remindClient(storeId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(RemindSubscriber(), RemindErrorSubscriber())
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity.
     */
    internal class RemindSubscriber : ResultAction<ResultBase<*>>() {
        override fun onSuccess(result: ResultBase<*>) {
            showToast("提醒成功，请等待")
        }

        /**
         * Shows the same fixed text as RemindErrorSubscriber, so server failures and request
         * errors look the same to the user.
         */
        override fun onFail2(code: Int, msg: String?) {
            showToast("网络开小差呢！")
        }
    }

    internal class RemindErrorSubscriber : ErrorConsumer() {
        override fun showError(msg: String) {
            showToast("网络开小差呢！")
        }
    }

    /**
     * Used for changeOrderStatus. Because finish runs only in onSuccess, an error leaves the order
     * screen open.
     */
    internal class SilentOrderSubscriber : ContextMessenger() {
        override fun showError(msg: String) {
            // errors are ignored
        }
    }

    /**
     * Errors from updateAppointmentTime are shown as a toast, since the picked time stays on
     * screen even if saving fails.
     */
    internal class SilentTimeSubscriber : ContextMessenger() {
        override fun showError(msg: String) {
            showToast(msg)
        }
    }

}
