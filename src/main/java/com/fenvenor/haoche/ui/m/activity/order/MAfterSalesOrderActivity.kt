/*
 * Shows a paged list of a store's after-sales (complaint) orders, and lets the user open any one
 * of them in MOrderCompletedActivity. initView attaches OrderAdapter to the RecyclerView, lets
 * RefreshViewHolder build a PagingPresenter whose data source is OrderPageLoader, and calls reload
 * to fetch the first page. OrderPageLoader asks HaocheApi.getStoreAfterSalesOrders for each page,
 * and OrderAdapter binds every OrderInfo to one row. An EventBus event with key
 * "update_order_info" reloads the list. The companion's status value chooses which labels the
 * adapter fills in.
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
import com.fenvenor.haoche.api.HaocheApi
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
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_m_confirmorder.*

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

/*
投诉管理
* */
class MAfterSalesOrderActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_m_confirmorder

    /**
     * Assigned only inside initView's createDataDelegate block, so it must be set before
     * wxPayCallback calls reload.
     */
    private lateinit var delegate : PagingPresenter
    private lateinit var refreshHelper : RefreshViewHolder
    /**
     * Lazy, so the loader is built the first time initView touches pageLoader.
     */
    private val pageLoaderLazy by lazy { OrderPageLoader(ServiceFactory.getService()) }

    /**
     * Built on first access to adapter, which happens in initView, so activityContext must be
     * non-null by then.
     */
    private val adapterLazy by lazy { OrderAdapter(activityContext!!) }
    val adapter : OrderAdapter get()= adapterLazy
    private val pageLoader : OrderPageLoader get() = pageLoaderLazy

    companion object {
        fun start(context: Context){
            val intent = Intent(context, MAfterSalesOrderActivity::class.java)
            context.startActivity(intent)
        }
        /**
         * Read by OrderAdapter through getStatus. The shown code never changes it, and 6 is the
         * value that fills in the complaint labels.
         */
        private var status = 6
        fun getStatus() = status

    }
    override fun usesEventBus() = true

    /**
     * 初始化顶部导航部分
     */
    fun initTopBar(){
        //标题
        topbar.setTitle("投诉管理")
        //右侧文字
        val topRight: TextView = findViewById(R.id.tv_topbar)
        // Hides the top bar's right-hand text, since this screen has no action there.
        topRight.visibility = View.GONE

    }

    override fun initView() {

        Log.d("TAG" ,"orderStatus: $status")
        initTopBar()
        topbar.setOnTopBarViewClickListener(this)

        refreshHelper = RefreshViewHolder(this)

        list.layoutManager = LinearLayoutManager(activityContext)
        list.adapter =adapter
        // Puts 10dp on every side of each row, so two neighbouring rows end up 10 + 10 = 20dp
        // apart.
        list.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                    AutoSizeUtils.dp2px(activityContext,10f),
                    AutoSizeUtils.dp2px(activityContext,10f),
                    AutoSizeUtils.dp2px(activityContext,10f),
                    AutoSizeUtils.dp2px(activityContext,10f)
                )
            }
        })



        // Params must be set before the data delegate is created, because requestPage reads the
        // page number and size from them.
        pageLoader.setParams(PageParamsBase())
        refreshHelper.apply {
            isRefreshEnabled = true
            isLoadMoreEnabled = true
            setAdapter(adapter)
            setEmptyView(emptyview)
        }.createDataDelegate().apply {
            delegate=this
            setDataSource(pageLoader)
            reload()
        }

    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    fun wxPayCallback(event: Event<String> ) {
        // Any other event key is ignored.
        if ("update_order_info" == event.key){
            delegate.reload()
        }
    }


    inner class OrderPageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<OrderInfo>>, PageParamsBase>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<OrderInfo>>>): Observable<ResultBase<PageInfoBase<OrderInfo>>> {
            // Page number and size come from params, not from the page argument, and compose
            // applies the schedulers from RxSchedulers.
            return apiService.getStoreAfterSalesOrders(params.pageNumber, params.pageSize).compose(RxSchedulers.applySchedulers())
        }
    }
    class OrderAdapter(context: Context) : BaseRecyclerAdapter<OrderInfo>(context, R.layout.item_m_confirmorder, ArrayList()) {

        override fun convert(holder: ViewHolder?, order: OrderInfo?, position: Int) {

            // If the holder or the order is null, nothing is bound for that position.
            holder?.let {vh-> //可空对象
                order?.let { data ->
                    vh.setVisible(R.id.tv_m_order_pay,false)     //支付按钮
                    vh.setVisible(R.id.img_m_order_phone,false)  //电话按钮
                    vh.setVisible(R.id.btn_m_order_lookerdetail,true)   //查看详情按钮
                    vh.setVisible(R.id.btn_m_order_remind,false)  //订单提醒按钮

                    vh.setText(R.id.tv_m_ordernumber,"订单编号："+ "${data.id}")
                    // When status is not 6, these three views keep their layout text, or text left
                    // over from a recycled row.
                    if (getStatus() == 6) {
                        vh.setText(R.id.tv_m_order_time,"申诉时间："+ "${data.appointmentTime}")
                        vh.setText(R.id.tv_m_order_name,"申诉人："+ "${data.appointmentPeople}")
                        vh.setText(R.id.tv_m_order_proj,"申诉内容："+ "${data.content}")
                    }
                        // Tapping the whole row and tapping the detail button both open
                        // MOrderCompletedActivity with the order's afterSalesId.
                        vh.convertView.setOnClickListener {
                            com.fenvenor.haoche.ui.m.activity.order.MOrderCompletedActivity.start(
                                mContext,data.afterSalesId)
                        }
                            vh.setOnClickListener(R.id.btn_m_order_lookerdetail) {
                                com.fenvenor.haoche.ui.m.activity.order.MOrderCompletedActivity.start(
                                    mContext,data.afterSalesId)
                            }

                }
            }
        }
    }
}
