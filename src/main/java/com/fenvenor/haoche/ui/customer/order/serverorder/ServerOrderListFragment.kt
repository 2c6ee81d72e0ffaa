/*
 * Shows the current user's road-rescue orders in a paged list that supports pull-to-refresh and
 * load-more, optionally filtered by one order status. initView builds the RefreshViewHolder from
 * the root view. initData then reads the status, sets up the RecyclerView, and wraps that holder
 * in a PagingPresenter whose data source is OrderPageLoader. The loader fetches each page from the
 * API with the status and paging values. OrderAdapter binds each order to a row and opens its
 * detail screen on click.
 */
package com.fenvenor.haoche.ui.customer.order.serverorder

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.DaoLuOrderInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_searver_order_list.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable
import java.util.ArrayList

class ServerOrderListFragment : BaseFragment() {

    companion object {
        /**
         * The status goes into the fragment arguments rather than a field, so initData can read it
         * back, including after the framework recreates the fragment.
         */
        fun newInstance(orderStatus: Int): ServerOrderListFragment {
            val args = Bundle()
            args.putInt("orderStatus", orderStatus)
            val frag = ServerOrderListFragment()
            frag.arguments = args
            return frag
        }
    }

    // -1 means the list is not filtered by order status
    private var orderStatus = -1

    private val loaderLazy by lazy { OrderPageLoader(ServiceFactory.getService()) }
    /**
     * mContext!! throws if the context is null when the adapter is first touched, which happens in
     * initData.
     */
    val adapterLazy by lazy { OrderAdapter(mContext!!) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_searver_order_list
    }

    override fun initData() {
        val arg = arguments
        // If a bundle exists but lacks the key, getInt returns 0, not -1, so the list is then
        // filtered by status 0.
        orderStatus = if (arg != null) arg.getInt("orderStatus") else -1

        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapterLazy
        // Each item gets a 10dp inset on all four sides, so neighbouring cards end up 20dp apart.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                    AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f),
                    AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(mContext, 10f)
                )
            }
        })

        // The loader's params start as a default PageParamsBase, and requestPage reads its
        // pageNumber and pageSize.
        loaderLazy.setParams(PageParamsBase())

        // refreshViewHolder!! depends on initView having already run; otherwise this throws.
        delegate = refreshViewHolder!!.apply {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setAdapter(adapterLazy)
            setEmptyView(emptyview)
        }.createDataDelegate()
        delegate.setDataSource(loaderLazy)
        // reload starts the first page request through the loader.
        delegate.reload()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.tb).init()
    }

    /**
     * It is an inner class so requestPage can read the fragment's current orderStatus.
     */
    inner class OrderPageLoader constructor(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<DaoLuOrderInfo>>, PageParamsBase>(apiService
        ) {
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<DaoLuOrderInfo>>>
        ): Observable<ResultBase<PageInfoBase<DaoLuOrderInfo>>> {
            // A status of -1 is sent as null, so the request carries no status filter. The
            // schedulers compose moves the call off and back onto threads.
            return apiService.getRoadRescueList(
                App.getInstance().userId,
                if (orderStatus == -1) null else orderStatus,
                params.pageNumber, params.pageSize
            ).compose(RxSchedulers.applySchedulers())
        }
    }

    class OrderAdapter(context: Context) :
        BaseRecyclerAdapter<DaoLuOrderInfo>(context, R.layout.item_c_daolu_order_view, ArrayList()) {
        override fun convert(holder: ViewHolder?, info: DaoLuOrderInfo?, position: Int) {
            if (holder != null && info != null) {
                // rescueType values 0 to 3 choose the label. Any other value leaves the button
                // text as it was.
                when (info.rescueType) {
                    0 -> holder.setText(R.id.btn_c_order_seerepair, "搭电")
                    1 -> holder.setText(R.id.btn_c_order_seerepair, "拖车")
                    2 -> holder.setText(R.id.btn_c_order_seerepair, "换胎")
                    3 -> holder.setText(R.id.btn_c_order_seerepair, "更换电瓶")
                }
                holder.setText(R.id.tv_c_order_id, "订单号：" + info.orderNumber)
                holder.setText(R.id.tvTime, "时间：" + info.createTime)
                holder.setText(R.id.tv_order_carnumber, "车牌号：" + info.numberPlate)
                holder.setText(R.id.tvAddress, "地址：" + info.detailAddress)
                holder.setText(R.id.tvStatus, info.orderStatusStr)

                // The listener is reset on every bind, so a recycled row opens the order it
                // currently shows.
                holder.convertView.clickWithTrigger {
                    ServerOrderDetailActivity.start(mContext, info)
                }
            }
        }

    }

    private lateinit var delegate: PagingPresenter

    private var refreshViewHolder: RefreshViewHolder? = null

    override fun initView() {
        // The holder must be created from rootView here before initData uses it.
        refreshViewHolder = RefreshViewHolder(rootView)
        getFragmentComponent().injectBaseActivity(this)
    }

    /**
     * This fragment does not use EventBus.
     */
    override fun usesEventBus(): Boolean = false
}
