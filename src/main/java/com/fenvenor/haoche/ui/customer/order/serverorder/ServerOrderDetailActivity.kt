/*
 * Shows one road-rescue order that arrives in the launching intent. The rescue type picks the
 * icon, the label and whether the pay row is shown, and the order status picks the action button.
 * That button either opens the payment-method screen or sends a cancel status to the service,
 * which refreshes the lists and closes this screen on success. WeChat pay results arrive over the
 * event bus and close the screen on success or on a communication error. initView must set info
 * before initViews reads it, and injection at the start of initViews must come before attachView
 * at its end.
 */
package com.fenvenor.haoche.ui.customer.order.serverorder

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.DaoLuOrderInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescuePaymentMethodActivity
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.tencent.mm.opensdk.modelbase.BaseResp
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_c_server_order_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServerOrderDetailActivity : BaseActivity(), PayView {
    override fun showPayError(msg: String) {
        finish()
    }

    override fun onPayCancel() {
    }

    /**
     * Filled by activityComponent.injectServerOrderDetail in initViews, so it is only usable after
     * that call.
     */
    @Inject
    lateinit var payMoneypresenter: PayPresenter
    /**
     * Set in initView from the "POINTINFO" extra that start writes, and read by every later
     * method.
     */
    lateinit var info: DaoLuOrderInfo

    /**
     * Registered because usesEventBus returns true, and delivered on the main thread. Only events
     * keyed "wexin_pay_success" are handled: ERR_OK and ERR_COMM both end in finish, a user cancel
     * does nothing, and any other error code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event: Event<BaseResp>) {
        if ("wexin_pay_success" == event.key) {
            val resp: BaseResp = event.value
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> onPaySuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL -> onPayCancel()
                BaseResp.ErrCode.ERR_COMM -> {
                    val msg = event.value.errStr
                    showPayError(msg)
                }
            }
        }
    }

    override fun initView() {
        // If the extra is missing or has another type, the cast throws and the screen fails to
        // open.
        info = intent.getParcelableExtra<Parcelable>("POINTINFO") as DaoLuOrderInfo
        topbar.setOnTopBarViewClickListener(this@ServerOrderDetailActivity)
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_server_order_detail
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    private fun initViews() {
        activityComponent.injectServerOrderDetail(this@ServerOrderDetailActivity)
        // Towing (type 1) is the only type that hides the pay row. A type outside 0 to 3 leaves
        // the icon, the label and the row as the layout defines them.
        when (info.rescueType) {
            0 -> {
                img_type.setImageResource(R.drawable.icon_details_dadian)
                tv_type.setText("搭电")
                ll_pay.visibility = View.VISIBLE
            }
            1 -> {
                img_type.setImageResource(R.drawable.icon_details_tuo)
                tv_type.setText("拖车")
                ll_pay.visibility = View.GONE
            }
            2 -> {
                img_type.setImageResource(R.drawable.icon_details_huan)
                tv_type.setText("换胎")
                ll_pay.visibility = View.VISIBLE
            }
            3 -> {
                img_type.setImageResource(R.drawable.icon_details_dian)
                tv_type.setText("更换电瓶")
                ll_pay.visibility = View.VISIBLE
            }
        }
        // For example, status 0 shows "去支付" and status 1 shows "去取消". Any other status, such as 2,
        // hides the button, so its click handler only runs for 0 or 1.
        when (info.orderStatus) {
            0 -> {
                tv_cancelorpay.visibility = View.VISIBLE
                tv_cancelorpay.text = "去支付"
            }
            1 -> {
                tv_cancelorpay.visibility = View.VISIBLE
                tv_cancelorpay.text = "去取消"
            }
            else -> {
                tv_cancelorpay.visibility = View.GONE
            }
        }
        tv_carid.text = info!!.groupName
        tv_carnum.text = info!!.numberPlate
        tv_user.text = info!!.contactPerson
        tv_phone.text = info!!.mobile
        tv_price.text = info!!.orderAmount?.toString()
        tv_time.text = info!!.createTime
        tv_ordernum.text = info!!.orderNumber
        tv_address.text = info!!.detailAddress
        // Status 0 opens the payment-method screen with this order. Because the button is hidden
        // for statuses other than 0 and 1, the else branch in practice only runs for status 1, and
        // it sends status "4".
        tv_cancelorpay.clickWithTrigger {
            if (info!!.orderStatus == 0) {
                RoadRescuePaymentMethodActivity.start(mContext, info = info)
            } else {
                submitOrderChange(info!!.id, "4")
            }
        }
        // Done last, so the presenter's callbacks reach this activity only after the views are
        // filled.
        payMoneypresenter.attachView(this@ServerOrderDetailActivity)
    }

    override fun onPaySuccess() {
        finish()
    }

    /**
     * Switches threads with RxSchedulers before subscribing. On success it posts events so the
     * order list and user account reload, then closes. Failures go to the inherited onFail2, and
     * the ErrorCallback passed as the second argument drops its messages.
     */
    private fun submitOrderChange(orderId: String?, status: String?) {
        ServiceFactory.getService().editRoadRescueStatus(orderId, status)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                }

                override fun onSuccess(result: ResultBase<String>) {
                    showToast("订单修改成功")
                    EventPoster.getInstance().postServerListUpdate()
                    EventPoster.getInstance().postUserAccountRefresh()
                    finish()
                }
            }, ErrorCallback())
    }

    /**
     * The extra key must match the one initView reads.
     */
    companion object Launcher {
        fun start(context: Context, data: DaoLuOrderInfo) {
            val intent = Intent(context, ServerOrderDetailActivity::class.java)
            intent.putExtra("POINTINFO", data)
            context.startActivity(intent)
        }
    }

}
