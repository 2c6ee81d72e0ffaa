/*
 * Shows a paged, pull-to-refresh list of a store's write-off records as cards. initData sets up
 * the RecyclerView and adapter and hands the shared params object to the data source. It then
 * gives the adapter, empty view and data source to a PagingPresenter created by RefreshViewHolder
 * and calls reload. The inner data source builds the getStoreWriteoffRecords request, and the
 * inner adapter binds each record into a card that opens WriteOffRecordsDetailActivity when
 * tapped. initData dereferences refreshViewHolder with !!, so initView must have run before it.
 */
package com.fenvenor.haoche.ui.m.activity.writeoff

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WriteoffFlowRecord
import com.fenvenor.haoche.entity.params.QueryCouponParams
import com.fenvenor.haoche.entity.uimodel.Coupon
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.widget.RYEmptyView
import com.zhy.adapter.recyclerview.base.ViewHolder
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

class WriteoffRecordsFragment : BaseFragment() {
    /**
     * Lazy, so it is built on first use in initData; as an inner class it reads the fragment's own
     * params.
     */
    private val dataSource by lazy { WriteoffRecordsDataSource(ServiceFactory.getService()) }
    /**
     * mContext!! throws if the fragment has no context at first access, so first access must come
     * after attachment.
     */
    val adapter by lazy { WriteoffRecordsAdapter(mContext!!) }
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * One instance shared with the data source through setParams and read directly by requestPage,
     * so changes to it affect the next request.
     */
    private val params = QueryCouponParams()
    /**
     * Assigned in initData; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: PagingPresenter

    override fun getLayoutId(): Int = R.layout.fragment_my_coupon

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(2131298049).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {}
    }


    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
    }

    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@WriteoffRecordsFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Kotlin turns this indexed assignment into outRect.set(left, top, right,
                    // bottom), so every item gets a 10 dp inset on all four sides, converted to
                    // pixels by AutoSizeUtils; neighbouring cards therefore sit 20 dp apart.
                    outRect[AutoSizeUtils.dp2px(
                        mContext,
                        10f
                    ), AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(
                        mContext,
                        10f
                    )] = AutoSizeUtils.dp2px(mContext, 10f)
                }
            })
        }
        dataSource.setParams(params)
        val holder = refreshViewHolder!!
        // With both enabled, pulling down reloads from the start and scrolling to the end asks the
        // presenter for the next page.
        holder.isRefreshEnabled = true
        holder.isLoadMoreEnabled = true
        holder.setAdapter(adapter)
        holder.setEmptyView(requireView().findViewById<RYEmptyView>(R.id.emptyview))
        // The data source must be set on the presenter before reload, which starts the first
        // request.
        delegate = holder.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
    }

    inner class WriteoffRecordsDataSource(serviceFactory: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<WriteoffFlowRecord>>, QueryCouponParams>(
            serviceFactory
        ) {
        /**
         * Returns the request observable rather than calling handler; the request is built from
         * params.pageNumber and params.pageSize.
         */
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<WriteoffFlowRecord>>>
        ): Observable<ResultBase<PageInfoBase<WriteoffFlowRecord>>> {
            return apiService.getStoreWriteoffRecords(params.pageNumber, params.pageSize)
        }
    }

    inner class WriteoffRecordsAdapter(activity: Context) :
        BaseRecyclerAdapter<Coupon>(activity, R.layout.item_my_mine_coupon_view, java.util.ArrayList()) {

        override fun convert(holder: ViewHolder?, coupon: Coupon?, position: Int) {
            if (holder != null) {
                // The list is typed as Coupon, but every item is treated as a WriteoffFlowRecord
                // from here on; an item of any other type throws ClassCastException.
                coupon as WriteoffFlowRecord
                holder.convertView.clickWithTrigger {
                    WriteOffRecordsDetailActivity.start(mContext, coupon.writeoffRecordsId)
                }
                val image = holder.getView<ImageView>(R.id.imageGoodsPhoto)
                // A null image falls back to an empty string instead of calling getImageUrl.
                val photo = coupon.image?.let { it.getImageUrl() } ?: ""
                image.loadRoundedCornerImage(photo, 10)
                holder.setText(R.id.tvGoodsName, coupon.title)
                holder.setText(
                    R.id.tvCouponTime,
                    "有效期：${coupon.useStartTime.formatDate()}-${coupon.useStopTime.formatDate()}"
                )
                // INVISIBLE rather than GONE, so the status view still keeps its space in the
                // layout.
                holder.getView<TextView>(R.id.tvStatus).visibility = View.INVISIBLE
                holder.setText(R.id.tv_less, "¥${coupon.price}")
                holder.setText(R.id.tv_full, "原价：¥${coupon.otPrice}")
                // orderType 1, 2 and 3 map to the flash-sale, group-buy and bargain labels; null
                // or any other value leaves the text empty.
                val orderType = coupon.orderType
                holder.setText(
                    R.id.tvOrderType,
                    if (orderType != null){
                        when(orderType){
                            1 -> "秒杀"
                            2 -> "拼团"
                            3 -> "砍价"
                            else ->""
                        }
                    }else{
                        ""
                    })
                // goodsType 1 shows the deduction-coupon label and 2 the goods-voucher label; null
                // or other values give empty text.
                val goodsType = coupon.goodsType
                holder.setText(R.id.imageTip, if (goodsType != null){
                    when(goodsType){
                        1 -> "抵扣券"
                        2 -> "商品券"
                        else ->""
                    }
                }else{
                    ""
                })
                // The selection marker is visible only while isSelect is true.
                holder.setVisible(R.id.imageSelect, coupon.isSelect)
            }
        }
    }

    companion object {
        /**
         * Attaches an empty arguments bundle, which matches onCreate reading no arguments.
         */
        fun newInstance(): WriteoffRecordsFragment {
            val fragment = WriteoffRecordsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
