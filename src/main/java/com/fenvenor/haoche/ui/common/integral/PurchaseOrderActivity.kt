/*
 * Shows a paged, pull-to-refresh list of one user's points-goods orders and opens an order's
 * detail screen on tap. The start helper puts the user id in the intent, and initView reads it
 * back. initView then wires the RecyclerView to OrderAdapter and gives a PagingPresenter, made by
 * a RefreshViewHolder, the OrderDataLoader as its data source before calling reload. The loader
 * reads the activity's userId and its own params on every request, so both must be set before
 * reload, as initView does.
 */
package com.fenvenor.haoche.ui.common.integral

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_purchase_order.*
import rx.Observable

class PurchaseOrderActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key shared by start and initView through extraKey; both must use the same
         * value or initView finds no id.
         */
        private  var USERID = "USERID"

        val extraKey: String
            get() = USERID

        fun start(context: Context, userId: String) {
            val intent = Intent(context, PurchaseOrderActivity::class.java)
            intent.putExtra(extraKey, userId)
            context.startActivity(intent)
        }
    }
    lateinit var adapter: OrderAdapter
    private var ptrRefreshViewHolder: RefreshViewHolder? = null

    /**
     * Created by the refresh holder in initView; as a lateinit it throws if read before that
     * assignment.
     */
    private lateinit var delegate: PagingPresenter

    /**
     * Built on first use, so the service is only fetched when initView calls setParams.
     */
    private val loaderLazy by lazy {
        val mApi = ServiceFactory.getService()
        OrderDataLoader(mApi)
    }

    var userId: String = ""
        private set

    override fun getLayoutId() = R.layout.activity_purchase_order

    override fun initView() {
        // start always supplies this extra; userId is a non-null String, so opening the screen
        // without the extra fails here.
        userId = intent.getStringExtra(USERID)

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        ptrRefreshViewHolder = RefreshViewHolder(this)
        adapter = OrderAdapter(mContext)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // Params must be set before reload, because requestPage reads their page number and page
        // size.
        loaderLazy.setParams(PageParamsBase())
        ptrRefreshViewHolder!!.apply {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setAdapter(this@PurchaseOrderActivity.adapter)
            setEmptyView(emptyview)
            // Assigned inside apply so the presenter comes from the holder configured just above;
            // the setDataSource call on the next line needs it already set.
            this@PurchaseOrderActivity.delegate = createDataDelegate()
        }
        delegate.setDataSource(loaderLazy)

        delegate.reload()
    }



    inner class OrderAdapter(context: Context) : BaseRecyclerAdapter<IntegralGoodsInfo>(context, R.layout.item_c_purchase_ordera_view, ArrayList<IntegralGoodsInfo>()) {
        override fun convert(holder: ViewHolder?, info: IntegralGoodsInfo?, position: Int) {
            if (holder == null || info == null) {
                return
            }

            val view = holder.getView<ImageView>(R.id.imageGoodsPhoto)
            view.loadImage(info.goodsDetail)

            holder.getView<TextView>(R.id.tvOrderNumber).text = "订单号：" + info.orderNumber
            holder.getView<TextView>(R.id.tv_time).text = info.createTime
            holder.getView<TextView>(R.id.tvTitle).text = info.goodsName

            // Status 0, 1 and 2 map to pending shipment, pending receipt and delivered; any other
            // value sets no status text.
            if (info.status == 0) {
                holder.getView<TextView>(R.id.tv_orderStatus).text = "待发货"
            } else if (info.status == 1) {
                holder.getView<TextView>(R.id.tv_orderStatus).text = "待收货"
            } else if (info.status == 2) {
                holder.getView<TextView>(R.id.tv_orderStatus).text = "已送达"
            }

            // The lambda captures this row's info, so a tap opens the detail screen for the order
            // bound at this position.
            holder.convertView.clickWithTrigger {
                IntegralShopBuyActivity.start(mContext, info, "订单详情")
            }
        }
    }

    inner class OrderDataLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<IntegralGoodsInfo>>, PageParamsBase>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<IntegralGoodsInfo>>>): Observable<ResultBase<PageInfoBase<IntegralGoodsInfo>>> {
            // The page argument is not used; paging comes from params.pageNumber and
            // params.pageSize, and userId is read from the enclosing activity at the time of the
            // request.
            return apiService.selectPointGoodsByCondition(params.pageNumber, params.pageSize, userId).compose(RxSchedulers.applySchedulers())
        }

    }
}
