/*
 * Shows a paged, pull-to-refresh list of store orders filtered by one order status taken from the
 * launching intent. The status is kept in a companion variable that initView and onResume set from
 * the intent. The top bar, each row's buttons and labels, and the status sent with each page
 * request all read it through currentStatus(). initView connects RefreshViewHolder to the adapter
 * and empty view, gets a PagingPresenter from it, gives it OrderPageLoader and starts the first
 * load. An EventBus event keyed "update_order_info" reloads the list, and row buttons open
 * details, dial the client or send a reminder.
 */
package com.fenvenor.haoche.ui.m.activity.order

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.OrderInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_m_confirmorder.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class MConfirmOrderActivity : BaseActivity() {

    companion object {
        /**
         * Held in the companion, so every instance, the adapter and the page loader share one
         * value; opening this screen again overwrites the status seen by any instance still on the
         * back stack until that instance resumes and sets it back from its own intent.
         */
        private var orderStatus: Int = 1  //订单状态

        fun currentStatus(): Int {
            return orderStatus
        }

        /**
         * The status travels as the "orderStatus" extra; initView and onResume read it back with 1
         * as the fallback when the extra is absent.
         */
        fun start(context: Context, orderStatus: Int) {
            val intent = Intent(context, MConfirmOrderActivity::class.java)
            intent.putExtra("orderStatus", orderStatus)
            context.startActivity(intent)
        }
    }

    /**
     * Created in initView and then dereferenced with !!, so it must not be used before initView
     * runs.
     */
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Assigned in initView; reading it earlier, for example from the event handler, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var delegate: PagingPresenter

    /**
     * Built on first access, which happens in initView, so activityContext must be non-null by
     * then.
     */
    val adapter by lazy {
        OrderAdapter(activityContext!!)
    }

    private val orderLoader by lazy {
        OrderPageLoader(ServiceFactory.getService())
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_m_confirmorder
    }

    override fun initView() {
        // Sets the shared status before updateTopBar and before the first reload, so the title,
        // rows and first request all use this screen's status.
        orderStatus = intent.getIntExtra("orderStatus", 1)
        Log.d("TAG", "orderStatus: " + orderStatus)
        updateTopBar()
        topbar.setOnTopBarViewClickListener(this)

        refreshViewHolder = RefreshViewHolder(this)
        list.layoutManager = LinearLayoutManager(activityContext)
        list.adapter = adapter
        // Every item gets 10dp on all four sides, so two neighbouring items end up 20dp apart (10
        // below plus 10 above).
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {   // RecyclerView 添加间隔
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                        AutoSizeUtils.dp2px(activityContext, 10F),
                        AutoSizeUtils.dp2px(activityContext, 10F),
                        AutoSizeUtils.dp2px(activityContext, 10F),
                        AutoSizeUtils.dp2px(activityContext, 10F)
                )
            }
        })
        // Default paging parameters are set before the delegate takes the loader; requestPage
        // reads its page number and size from these params.
        orderLoader.setParams(PageParamsBase())
        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setLoadMoreEnabled(true)

        refreshViewHolder!!.setAdapter(adapter)
        refreshViewHolder!!.setEmptyView(emptyview)
        // The delegate comes from the configured holder, and reload below issues the first page
        // request through orderLoader.
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(orderLoader)
        delegate.reload()

        // This button is shown only for status 1, per updateTopBar, and opens the status screen
        // with an empty string argument.
        tv_topbar.clickWithTrigger {
            MOrderYuyueStatusActivity.start(this@MConfirmOrderActivity, "")
        }
    }

    /**
     * Statuses without a branch, such as 4, 5 or -1, leave both the title and the tv_topbar
     * visibility unchanged.
     */
    fun updateTopBar() {
        when (orderStatus) {
            1 -> {
                topbar.setTitle("待确认订单")
                tv_topbar.visibility = View.VISIBLE
            }
            2 -> {
                topbar.setTitle("已确认订单")
                tv_topbar.visibility = View.GONE
            }
            3 -> {
                topbar.setTitle("待评价订单")
                tv_topbar.visibility = View.GONE
            }
            6 -> {
                topbar.setTitle("投诉管理")
                tv_topbar.visibility = View.GONE
            }
            7 -> {
                topbar.setTitle("核销订单")
                tv_topbar.visibility = View.GONE
            }

        }
    }

    /**
     * A nested, not inner, class, so it has no activity reference and reads the status through the
     * companion's currentStatus().
     */
    class OrderAdapter constructor(context: Context
    ) : BaseRecyclerAdapter<OrderInfo>(context, R.layout.item_m_confirmorder, ArrayList<OrderInfo>()) {

        /**
         * Statuses without a branch, such as 7, change no visibility here, so a recycled holder
         * keeps the visibility from its previous binding.
         */
        override fun convert(holder: ViewHolder?, order: OrderInfo?, position: Int) {
            if (holder != null && order != null) {
                val btnRemind = holder.getView<TextView>(R.id.btn_m_order_remind)
                when (currentStatus()) {
                    1 -> {
                        holder.setVisible(R.id.tv_m_order_pay, true)
                        holder.setVisible(R.id.img_m_order_phone, true)
                        holder.setVisible(R.id.btn_m_order_lookerdetail, false)
                        holder.setVisible(R.id.btn_m_order_remind, false)

                    }
                    2 -> {
                        holder.setVisible(R.id.tv_m_order_pay, false)
                        holder.setVisible(R.id.img_m_order_phone, false)
                        holder.setVisible(R.id.btn_m_order_lookerdetail, true)
                        holder.setVisible(R.id.btn_m_order_remind, false)

                    }
                    3 -> {
                        holder.setVisible(R.id.tv_m_order_pay, false)
                        holder.setVisible(R.id.img_m_order_phone, false)
                        holder.setVisible(R.id.btn_m_order_lookerdetail, false)
                        holder.setVisible(R.id.btn_m_order_remind, true)
                    }
                    6 -> {
                        holder.setVisible(R.id.tv_m_order_pay, false)
                        holder.setVisible(R.id.img_m_order_phone, false)
                        holder.setVisible(R.id.btn_m_order_lookerdetail, true)
                        holder.setVisible(R.id.btn_m_order_remind, false)
                    }

                }
                holder.setText(R.id.tv_m_ordernumber, "订单编号：" + order.id)
                // A payStatus of 0 shows online payment; any other value, such as 1, shows pay at
                // store.
                holder.setText(R.id.tv_m_order_pay, if (order.payStatus == 0) "线上支付" else "到店支付")
                // Status 6 is the complaints view, so the same three text views show complaint
                // time, complainant and content instead of appointment fields.
                if (currentStatus() == 6) {
                    holder.setText(R.id.tv_m_order_time, "申诉时间：" + order.appointmentTime)
                    holder.setText(R.id.tv_m_order_name, "申诉人：" + order.appointmentPeople)
                    holder.setText(R.id.tv_m_order_proj, "申诉内容：" + order.content)

                } else {
                    holder.setText(R.id.tv_m_order_time, "预约时间：" + order.appointmentTime)
                    holder.setText(R.id.tv_m_order_name, "预约人：" + order.appointmentPeople)
                    holder.setText(R.id.tv_m_order_proj, "预约项目：" + order.appointmentProject)
                }
                // The status is read when the row is tapped, not when it was bound.
                holder.convertView.setOnClickListener {
                    MOrderDetailActivity.start(mContext, order.id, currentStatus())
                }
                // Acts only in status 2; in status 6 the button is visible but a tap does nothing.
                holder.setOnClickListener(R.id.btn_m_order_lookerdetail) {
                    if (currentStatus() == 2) {
                        MOrderDetailActivity.start(mContext, order.id, 2)
                    }
                }
                // With a null clientPhone the tap is ignored.
                holder.setOnClickListener(R.id.img_m_order_phone) {
                    if (order.clientPhone != null) {
                        mContext.dial(order.clientPhone)
                    }
                }
                // btnRemind is the view found at bind time, so a successful reminder restyles that
                // button.
                holder.setOnClickListener(R.id.btn_m_order_remind) {
                    remindStore(btnRemind, order.id)
                }
            }
        }

        // 发送提醒，成功后把按钮改为"已提醒"
        fun remindStore(remind: TextView, storeId: String) {
            // Sends the order id (passed as storeId) to remindClient. On success it shows a toast
            // and turns the button gray with the text "已提醒". A failure code and a stream error
            // both show the same network toast and leave the button as it was, so it can be tapped
            // again.
            ServiceFactory.getService().remindClient(storeId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<*>>() {
                        override fun onSuccess(result: ResultBase<*>) {
                            showToast("提醒成功，请等待")
                            remind.text = "已提醒"
                            remind.background = CommonUtils.getDrawable(R.drawable.corners_bg_shape_gray_13)
                        }

                        override fun onFail2(code: Int, msg: String?) {
                            showToast("网络开小差呢！")
                        }
                    }, object : ErrorConsumer() {
                        override fun showError(msg: String) {
                            showToast("网络开小差呢！")
                        }

                    })
        }
    }

    //订单信息更新时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event: Event<String>) {
        // Events with any other key are ignored; a match restarts paging from the delegate's first
        // page.
        if ("update_order_info" == event.key) {
            delegate.reload()
        }
    }


    inner class OrderPageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<OrderInfo>>, PageParamsBase>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<OrderInfo>>>): Observable<ResultBase<PageInfoBase<OrderInfo>>> {
            // -1 is sent as a null status, so the request carries no status filter; every other
            // value is sent as is.
            val status = if (currentStatus() == -1) null else currentStatus();
            // Page number and size come from params, not from the page argument.
            val pageNumber = params.pageNumber;
            return apiService.getStoreOrderList("1",
                    status,
                    pageNumber, params.pageSize)
                    .compose(RxSchedulers.applySchedulers())
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores this instance's status after another instance opened on top overwrote the
        // shared value. It does not refresh the top bar or reload the list.
        orderStatus = intent.getIntExtra("orderStatus", 1)
    }

    override fun usesEventBus(): Boolean {
        return true
    }
}
