/*
 * Shows the details of one after-sales order and lets the user send written feedback on it.
 * initView reads the order id from the launching Intent, and loadOrderDetail then fetches the
 * order, fills the text views and image list, and stores the result in orderInfo. The submit
 * button calls submitFeedback, which sends the entered text with orderInfo.afterSalesId and closes
 * the screen on success. Submitting therefore depends on loadOrderDetail having stored the order
 * first.
 */
package com.fenvenor.haoche.ui.m.activity.order

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_m_order_completed.*

class MOrderCompletedActivity : BaseActivity() {

    companion object {
        var ORDERID = "ORDERID"
            private set

        /**
         * Launches the screen with the order id stored in the Intent under ORDERID.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, MOrderCompletedActivity::class.java)
            intent.putExtra(ORDERID, orderId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_m_order_completed
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        // The extra key comes from MOrderDetailActivity.getOrderIdKey(). The id must be assigned
        // before loadOrderDetail runs, because the request reads it.
        orderId = intent.getStringExtra(MOrderDetailActivity.getOrderIdKey())
        loadOrderDetail()
        tv_m_order_completed_submit.click { submitFeedback() }
    }


    private var orderId = "1"

    // Starts as a default-constructed OrderInfo and is replaced only when a detail request
    // succeeds with a non-null payload.
    var orderInfo = OrderInfo()

    fun loadOrderDetail() {
        ServiceFactory.getService().getAfterSalesOrderDetail(orderId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<OrderInfo>>() {
                override fun onFail2(code: Int, msg: String) {
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<OrderInfo>) {
                    // A null payload returns early, which keeps the previous orderInfo and leaves
                    // the views unchanged.
                    orderInfo = result.obj ?: return
                    tv_m_order_AppointmentTime.text = "预约时间：${orderInfo.appointmentTime}"
                    tv_m_order_Appointmentstore.text = "预约门店：${orderInfo.appointmentStore}"
                    tv_m_order_Appointmentpro.text = "预约项目：${orderInfo.appointmentProject}"
                    tv_m_order_Appointmentcontent.text = orderInfo.content
                    imgrl_m_order_completed1.setmNetWorkImageList(orderInfo.certificates)
                }
            },
                object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }
                })
    }

    fun submitFeedback() {
        val v = et_m_order_completed_content.text.toString()
        // Only an empty string is rejected, so text made only of whitespace passes and is sent.
        if (v.isEmpty()) {
            showToast("请输入反馈内容")
            return
        }
        ServiceFactory.getService()
            .editAfterSalesOrder(orderInfo.afterSalesId, v, "5", null)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onFail2(code: Int, msg: String) {
                    // Both failure paths show the same fixed toast instead of the server message,
                    // and the screen stays open so the text can be sent again.
                    showToast("网络开小差呢！")
                }

                override fun onSuccess(result: ResultBase<*>) {
                    showToast("提交成功")
                    finish()
                }
            },
                object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast("网络开小差呢！")
                    }
                })
    }


}
