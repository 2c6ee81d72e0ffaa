/*
 * Shows a paged, refreshable list of one user's point-shop orders. A caller launches it through
 * start, which puts the user id into the intent under userIdKey, and initView reads it back.
 * initView then wires RefreshViewHolder to OrderAdapter and the empty view, and hands the lazily
 * built OrderLoader to a DataDelegate that starts the first load. OrderLoader requests pages from
 * ApiService.pointOrderSelect with the page number and size held in its PageParamsBase plus the
 * stored userId. OrderAdapter binds each IntegralGoodsInfo row and opens IntegralShopBuyActivity
 * when a row is tapped.
 */
package com.fenvenor.haoche.ui.integral

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.j.a.DataDelegate
import com.fenvenor.haoche.base.j.a.PageRequestHelper
import com.fenvenor.haoche.base.j.b.BaseListAdapter
import com.fenvenor.haoche.base.j.b.PageLoader
import com.fenvenor.haoche.base.j.b.RefreshViewHolder
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.f.ApiManager
import com.fenvenor.haoche.f.ApiService
import com.fenvenor.haoche.i.ImageLoader
import com.fenvenor.haoche.i.ViewUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_purchase_order.*

import rx.Observable

class PurchaseOrderActivity : BaseActivity() {

    companion object {

        val userIdKey = "USERID"

        /**
         * Launches the order list for userId; the extra key used here must match the one initView
         * reads.
         */
        fun start(context: Context, userId: String) {

            val launchIntent = Intent(context, PurchaseOrderActivity::class.java)

            launchIntent.putExtra(userIdKey, userId)
            context.startActivity(launchIntent)
        }
    }

    private var userId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_order
    }

    private lateinit var refreshViewHolder: RefreshViewHolder
    private lateinit var dataDelegate: DataDelegate
    lateinit var adapter: OrderAdapter


    override fun initView() {
        // This has to be set before the first request, because loadPage reads userId at the moment
        // a page is fetched.
        userId = intent.getStringExtra(userIdKey)

        topbar.init(this)

        refreshViewHolder = RefreshViewHolder(this)

        adapter = OrderAdapter(mContext)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter

        // Gives the loader its paging parameters before any load, since loadPage reads pageNumber
        // and pageSize from this object.
        apiLoader.params = PageParamsBase()

        refreshViewHolder.setEnableRefresh(true)
        refreshViewHolder.setEnableLoadMore(true)
        refreshViewHolder.setAdapter(adapter)
        refreshViewHolder.setEmptyView(emptyview)

        // The delegate is created only after the adapter and empty view are attached to
        // refreshViewHolder, and load() sends the first page request at once.
        dataDelegate = refreshViewHolder.createDataDelegate().apply {
            setLoader(apiLoader)
            load()
        }

    }

    /**
     * Built on first access in initView; as an inner class instance it reads the activity's
     * current userId each time a page is requested.
     */
    private val apiLoader: OrderLoader by lazy {
        OrderLoader(ApiManager.getApiService())
    }

    inner class OrderLoader(apiService: ApiService) : PageLoader<ResultBase<PageInfoBase<IntegralGoodsInfo>>, PageParamsBase>(apiService) {

        override fun loadPage(page: Int, handler: PageRequestHelper.ResultCallback<ResultBase<PageInfoBase<IntegralGoodsInfo>>>): Observable<ResultBase<PageInfoBase<IntegralGoodsInfo>>> {

            // The request takes pageNumber and pageSize from params together with userId, and the
            // result is moved onto the schedulers from RxSchedulers.normalSchedulers.
            return apiService.pointOrderSelect(params.pageNumber, params.pageSize, userId)
                    .compose(RxSchedulers.normalSchedulers())
        }
    }

    inner class OrderAdapter(context: Context) : BaseListAdapter<IntegralGoodsInfo>(context, R.layout.item_c_purchase_ordera_view, ArrayList()) {
        override fun convert(viewHolder: ViewHolder?, info: IntegralGoodsInfo?, position: Int) {
            // Rows whose holder or item is null are left unbound.
            if (viewHolder == null || info == null) return

            val imageView = viewHolder.getView<ImageView>(R.id.imageGoodsPhoto)
            ImageLoader.loadImage(imageView, info.goodsDetail)

            val tvOrderNumber = viewHolder.getView<TextView>(R.id.tvOrderNumber)
            tvOrderNumber.text = "订单号：${info.orderNumber}"

            val tvCreateTime = viewHolder.getView<TextView>(R.id.tv_time)
            tvCreateTime.text = info.createTime

            val tvTitle = viewHolder.getView<TextView>(R.id.tvTitle)
            tvTitle.text = info.goodsName

            // Status 0, 1 and 2 map to awaiting shipment, awaiting receipt and delivered; any
            // other value writes nothing to tv_orderStatus.
            if (info?.status == 0) {
                val tv_orderStatus = viewHolder.getView<TextView>(R.id.tv_orderStatus)
                tv_orderStatus.text = "待发货"
            } else if (info?.status == 1) {
                val tv_orderStatus = viewHolder.getView<TextView>(R.id.tv_orderStatus)
                tv_orderStatus.text = "待收货"
            } else if (info?.status == 2) {
                val tv_orderStatus = viewHolder.getView<TextView>(R.id.tv_orderStatus)
                tv_orderStatus.text = "已送达"
            }

            // Tapping a row opens IntegralShopBuyActivity with this item and the order details
            // title.
            ViewUtils.click(viewHolder.convertView) {
                IntegralShopBuyActivity.start(mContext, info, "订单详情")
            }

        }
    }
}
