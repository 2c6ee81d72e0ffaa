/*
 * Shows a paged, refreshable list of orders, optionally filtered by an order status taken from the
 * fragment arguments. initView builds the RefreshViewHolder from the root view; initData then
 * wires the RecyclerView, OrderAdapter and OrderPageLoader into a PagingPresenter and starts the
 * first load, so initView must run first. OrderPageLoader fetches each page from the service.
 * OrderAdapter binds each OrderInfo, picks which buttons a row shows from its status, and sends
 * clicks to detail, refund, after-sales, dialing, cancel or evaluation actions. An event keyed
 * "update_order_info" makes the presenter reload the list.
 */
package com.fenvenor.haoche.ui.c.order

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseFragment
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
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.EvaluationPopup
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_order_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class OrderListFragment : BaseFragment() {
    /**
     * Created once in initData and shared by every row; each evaluation click re-initialises it
     * and replaces its select listener.
     */
    lateinit var labelWindow: EvaluationPopup

    /**
     * Null until initView runs; initData dereferences it with !!, so initData depends on initView
     * having run.
     */
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Assigned in initData; wxPayCallback calls reload on it, which throws if the event arrives
     * before initData has run.
     */
    private lateinit var delegate: PagingPresenter
    /**
     * -1 means no status filter; requestPage turns it into a null status.
     */
    private var orderStatus: Int = -1

    /**
     * Built lazily on its first access in initData, so requests use the service from
     * ServiceFactory at that moment.
     */
    private val loader: OrderPageLoader by lazy { OrderPageLoader(ServiceFactory.getService()) }

    /**
     * mContext!! throws if the context is still null at first access; that access happens in
     * initData.
     */
    private val adapter: OrderAdapter by lazy {
        OrderAdapter(mContext!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    fun isEventBusEnabled(): Boolean = false

    /**
     * Runs on the main thread. It reacts only to the "update_order_info" key and ignores any other
     * Event<String>, reloading from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun wxPayCallback(event: Event<String>) {
        val key = event.key
        if ("update_order_info" == key) {
            delegate.reload()
        }
    }

    override fun initData() {

        labelWindow = EvaluationPopup(mContext)
        // A null arguments bundle gives -1; a bundle without the key gives 0 from getInt, which is
        // a real status filter.
        orderStatus = arguments?.getInt("orderStatus") ?: -1
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // All four sides get 10dp, so two adjacent items end up 20dp apart, because one's
                // bottom and the next one's top both apply.
                outRect.set(AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f))
            }

        })

        // Supplies the pageNumber and pageSize that requestPage reads.
        loader.setParams(PageParamsBase())
        refreshViewHolder!!.setLoadMoreEnabled(true)
        refreshViewHolder!!.setRefreshEnabled(true)
        refreshViewHolder!!.setAdapter(adapter)
        refreshViewHolder!!.setEmptyView(emptyview)
        // Adapter and empty view are set on the holder before the presenter is created from it;
        // the data source is then attached before reload, which fetches the first page.
        delegate = refreshViewHolder!!.createDataDelegate()
        delegate.setDataSource(loader)
        delegate.reload()
    }

    override fun initImmersionBar() {
        val mImmersionBar = ImmersionBar.with(this)
        // ImmersionBar.titleBar keeps the layout_actionbar view clear of the status bar when the
        // bar is made immersive.
        mImmersionBar.titleBar(R.id.layout_actionbar)
        mImmersionBar.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Stores the status in the arguments bundle, which the framework restores with the
         * fragment, so orderStatus survives recreation.
         */
        fun newInstance(orderStatus:Int): OrderListFragment {
            val args = Bundle()
            args.putInt("orderStatus",orderStatus)
            val fragment = OrderListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        // Must come before initData, which uses refreshViewHolder without a null check.
        refreshViewHolder = RefreshViewHolder(rootView)

        fragmentComponent.injectOrderFragment(this@OrderListFragment)
    }

    override fun usesEventBus(): Boolean {
        return true;
    }

    /**
     * Inner so that it reads the fragment's current orderStatus on every request instead of a copy
     * taken at construction.
     */
    inner class OrderPageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<OrderInfo>>, PageParamsBase>(apiService) {

        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<OrderInfo>>>): Observable<ResultBase<PageInfoBase<OrderInfo>>> {
            // -1 means no status filter
            val status = if (orderStatus == -1) null else orderStatus
            // The paging position comes from params.pageNumber and params.pageSize, not from the
            // page argument. The first argument is always "0", and a null status requests every
            // status.
            return apiService.getStoreOrderList("0",status, params.pageNumber, params.pageSize)
                    .compose(RxSchedulers.applySchedulers())
        }

    }

    /**
     * Inner so that row actions can use the fragment's mContext, labelWindow, rootView, showToast
     * and addSubscription.
     */
    inner class OrderAdapter(context: Context) :
            BaseRecyclerAdapter<OrderInfo>(context, R.layout.item_c_order_view, ArrayList()) {

        override fun convert(holder: ViewHolder?, info: OrderInfo?, position: Int) {
            // A null item or holder binds nothing.
            info?.let { info ->
                holder?.let { holder ->

                    var isMoreMenuShown:Boolean = false
                    // Each branch sets the same six views. A status outside 0–6 matches no branch
                    // and leaves those views as their previous binding set them.
                    when(info.orderStatus){
                        0 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, true)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "去支付")
                            holder.setVisible(R.id.tv_c_order_point, false)
                            holder.setVisible(R.id.btn_c_order_seerepair, false)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, false)
                        }
                        // Only status 1 shows the more button, which is the only thing that opens
                        // the cv_c_lxsj menu. Its main button is hidden even though its text is
                        // set.
                        1 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, false)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "待确认")
                            holder.setVisible(R.id.tv_c_order_point, true)
                            holder.setVisible(R.id.btn_c_order_seerepair, false)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, false)
                        }
                        // Statuses 2 and 3 are the only ones that show the secondary button; its
                        // click handler below chooses refund or after-sales by status.
                        2 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, true)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "待核销")
                            holder.setVisible(R.id.tv_c_order_point, false)
                            holder.setVisible(R.id.btn_c_order_seerepair, false)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, true)
                            holder.setText(R.id.btn_applyForAfterSales2complete, "申请退款")
                        }
                        3 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, true)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "待评价")
                            holder.setVisible(R.id.tv_c_order_point, false)
                            holder.setVisible(R.id.btn_c_order_seerepair, false)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, true)
                            holder.setText(R.id.btn_applyForAfterSales2complete, "申诉")
                        }
                        4 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, true)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "已完成")
                            holder.setVisible(R.id.tv_c_order_point, false)
                            holder.setVisible(R.id.btn_c_order_seerepair, false)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, false)
                        }
                        5 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, true)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "已取消")
                            holder.setVisible(R.id.tv_c_order_point, false)
                            holder.setVisible(R.id.btn_c_order_seerepair, false)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, false)
                        }
                        // Only status 6 shows the repair-progress button.
                        6 -> {
                            holder.setVisible(R.id.cv_c_lxsj, false)
                            holder.setVisible(R.id.tv_c_order_evaluete2verification2pay, false)
                            holder.setText(R.id.tv_c_order_evaluete2verification2pay, "售后")
                            holder.setVisible(R.id.tv_c_order_point, false)
                            holder.setVisible(R.id.btn_c_order_seerepair, true)
                            holder.setVisible(R.id.btn_applyForAfterSales2complete, false)
                        }
                    }

                    holder.setText(R.id.tv_c_order_id, "订单编号：${info.id}")
                    holder.setText(R.id.item_order_yysj_tv, "预约时间：${info.appointmentTime}")
                    holder.setText(R.id.item_order_yymd_tv, "预约门店：${info.appointmentStore}")
                    holder.setText(R.id.order_yyxm_tv, "预约项目：${info.appointmentProject}")


                    //查看订单详情
                    holder.convertView.clickWithTrigger {
                        // A click anywhere on the row opens the details screen with the order's id
                        // and status.
                        OrderDetailsActivity.LAUNCHER.start(mContext, info!!.id, info!!.orderStatus)
                    }

                    //取消订单
                    val view = holder.getView<TextView>(R.id.tv_c_order_cancel)
                    view.clickWithTrigger {

                        // Sends status "5" to the server. On success it only shows a toast, so the
                        // row keeps its old state until the list reloads.
                        sendOrderUpdate(info.id, "5")
                    }

                    //更多弹窗显示
                    val moreButton = holder.getView<ImageView>(R.id.tv_c_order_point)
                    moreButton.clickWithTrigger {
                          // Each tap flips cv_c_lxsj between shown and hidden and records the new
                          // state in isMoreMenuShown.
                          if(!isMoreMenuShown){
                              holder.setVisible(R.id.cv_c_lxsj,true)
                              isMoreMenuShown=true
                          }else{
                              holder.setVisible(R.id.cv_c_lxsj,false)
                              isMoreMenuShown=false
                          }
                    }

                    //拨打门店电话
                    val callStoreButton = holder.getView<TextView>(R.id.tv_c_order_callstore)
                    callStoreButton.clickWithTrigger {
                        // Dials the number in storePhone.
                        mContext.dial(info!!.storePhone)
                    }

                    //申请售后
                    val applyForAfterSales2= holder.getView<TextView>(R.id.btn_applyForAfterSales2complete)
                    applyForAfterSales2.clickWithTrigger {
                        // Status 3 opens the after-sales request. The only other status that shows
                        // this button is 2, which opens the refund request.
                        if (info.orderStatus==3){
                            RequestAftermarketActivity.start(mContext,info!!)
                        }else{
                            //申请退款
                            RequestARefundActivity.start(mContext,info!!)
                        }
                    }


                    //去提交评价
                    val evaluate2verification2pay = holder.getView<TextView>(R.id.tv_c_order_evaluete2verification2pay)
                    evaluate2verification2pay.clickWithTrigger {
                        // Status 3 opens the evaluation popup and status 0 opens the details
                        // screen. A tap on any other visible status does nothing.
                        if (info.orderStatus==3){
                            labelWindow.initPopupView()
                            labelWindow.showPopup(rootView)
                            // Set after showPopup and replacing any earlier listener, so a submit
                            // reviews the order of the row that opened the popup.
                            labelWindow.setOnSelectListener(object : EvaluationPopup.OnSelectListener {

                                override fun onSelect(starsNum: Int, labels:  ArrayList<String>) {
                                    Log.d("TAG", "numStars : " + starsNum + "labels ; " + labels.joinToString (","))
                                    //星级
                                    var stars=starsNum.toString()
                                    // For example, 4 stars with labels ["a","b"] sends "4" and
                                    // "a,b". The row's storeId is passed as the companyId
                                    // argument.
                                    sendReview(stars, labels.joinToString (","),info.id,info.storeId)
                                }
                            })
                        }else if (info.orderStatus == 0){//点击按钮 跳转到详情页面
                            OrderDetailsActivity.LAUNCHER.start(mContext, info.id, info.orderStatus)
                        }
                    }

                    //查看维修进度
                    val seeRepair = holder.getView<TextView>(R.id.btn_c_order_seerepair)
                    seeRepair.clickWithTrigger {
                        AfterSalesProgressActivity.start(mContext,info!!.id)
                    }

                }
            }
        }


        /**
         * Submits the evaluation and registers the subscription with addSubscription. On success
         * it shows a toast and closes the shared popup.
         */
        private  fun sendReview(starsNum: String,labels:String,id:String,companyId:String) {//进行评价
            val subscription = ServiceFactory.getService().addEvaluationComment(starsNum,labels,id,companyId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<String>>() {
                        // Adds nothing and leaves failure handling to ResultAction.
                        override fun onFail2(errorCode: Int, errorMsg: String) {
                            super.onFail2(errorCode, errorMsg)
                        }

                        override fun onSuccess(result: ResultBase<String>) {
                           showToast("评价成功")
                            labelWindow.dismiss()
                        }
                    }, EmptyErrorSubscriber())
            addSubscription(subscription)
        }

        /**
         * Posts a status change for one order and registers the subscription with addSubscription.
         * Errors go to ErrorSubscriber.
         */
        private  fun  sendOrderUpdate(id:String,status:String){//订单状态更新
            val subscription = ServiceFactory.getService().changeOrderStatus(id, status)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultAction<ResultBase<OrderInfo>>() {
                        override fun onFail2(errorCode: Int, errorMsg: String) {
                            super.onFail2(errorCode, errorMsg)
                        }

                        override fun onSuccess(result: ResultBase<OrderInfo>) {

                            showToast("订单修改成功")
                        }
                    }, ErrorSubscriber())
            addSubscription(subscription)
        }

            /**
             * Overrides showError with an empty body, so errors routed here show no message;
             * EmptyErrorSubscriber below does the same.
             */
            private inner class ErrorSubscriber : ContextMessenger() {
                override fun showError(msg: String) {

                }
            }

            private inner class EmptyErrorSubscriber : ContextMessenger() {

                override fun showError(msg: String) {

                }

            }
    }

}
