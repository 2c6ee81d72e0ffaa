/*
 * Shows a paged list of coupons whose status filter comes from the fragment arguments. Each row
 * can be tapped to select a coupon through the host activity. newInstance packs the arguments, and
 * onCreate unpacks them into pageType, appletOrder and orderParams. initData then builds
 * queryParams, hands them to CouponDataLoader and starts loading through a PagingPresenter
 * obtained from the RefreshViewHolder. The loader and the adapter are inner classes, so they read
 * the fragment's appletOrder flag and its host activity directly.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.AddOrderParams
import com.fenvenor.haoche.entity.params.QueryCouponParams
import com.fenvenor.haoche.entity.uimodel.Coupon
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.widget.RYEmptyView
import com.zhy.adapter.recyclerview.base.ViewHolder
import rx.Observable

class CouponListFragment : BaseFragment() {
    /**
     * Created lazily on first use, so the shared queryParams object reaches it only through the
     * setParams call in initData.
     */
    private val dataLoader by lazy { CouponDataLoader(ServiceFactory.getService()) }
    /**
     * Lazy creation needs mContext to be non-null at first access, or the !! throws.
     */
    val adapter by lazy { CouponAdapter(mContext!!) }
    private var refreshViewHolder: RefreshViewHolder? = null
    private lateinit var delegate: PagingPresenter
    private val queryParams = QueryCouponParams()
    private var pageType: String? = null
    // Chooses between the applets order endpoint and the spike order endpoint
    private var appletOrder: Boolean = false
    private var orderParams: AddOrderParams? = null

    /**
     * orderParams is read only when its key is present, because newInstance stores it only for a
     * non-null AddOrderParams, so it stays null otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageType = it.getString(ARG_PARAM1)
            appletOrder = it.getBoolean(ARG_PARAM221)
            if (it.containsKey(ARG_PARAM320)) {
                orderParams =
                    it.getParcelable<AddOrderParams>(ARG_PARAM320)
            }
        }
    }

    companion object CouponFragmentFactory {
        const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM320 = "par22am221"
        const val ARG_PARAM221 = "param221"
        /**
         * The three argument keys written here must match the ones onCreate reads, and a missing
         * boolean reads back as false.
         */
        fun newInstance(
            pageType: String,
            isAppletsOrder: Boolean,
            addOrderParams: AddOrderParams?
        ) = CouponListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, pageType)
                putBoolean(ARG_PARAM221, isAppletsOrder)
                addOrderParams?.let {
                    putParcelable(ARG_PARAM320,it)
                }
            }
        }

    }

    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupon
    }

    /**
     * Relies on initView having already set refreshViewHolder, or the !! below throws.
     */
    override fun initData() {
        val list = requireView().findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // Three page-type labels map to status codes "1", "2" and "3", and any other pageType
        // sends a null status.
        queryParams.orderStatus = when (pageType) {
            "未使用" -> "1"
            "已使用" -> "2"
            "已过期" -> "3"
            else -> null
        }
        // Without orderParams, both project and store filters stay null.
        queryParams.projectIds = orderParams?.storeProjectIds
        queryParams.storeInfoCreateById = orderParams?.storeId

        // Params are set before the delegate is created and reload runs, so the first page request
        // already carries the filters.
        dataLoader.setParams(queryParams)
        val refreshHolder = refreshViewHolder!!
        refreshHolder.setRefreshEnabled(true)
        refreshHolder.setLoadMoreEnabled(true)
        refreshHolder.setAdapter(adapter)
        refreshHolder.setEmptyView(requireView().findViewById<RYEmptyView>(R.id.emptyview))
        delegate = refreshHolder.createDataDelegate()
        delegate.setDataSource(dataLoader)
        delegate.reload()
    }

    inner class CouponDataLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<CouponInfo?>?>?, QueryCouponParams>(
            apiService
        ) {
        /**
         * The endpoint is chosen by appletOrder and both calls receive the params set in initData,
         * so paging state must live in those params or in PageDataSource.
         */
        override fun requestPage(
            page: Int,
            callback: DataSource.DataCallback<ResultBase<PageInfoBase<CouponInfo?>?>?>
        ): Observable<ResultBase<PageInfoBase<CouponInfo?>?>?> {
            return if (appletOrder) {
                apiService.getAllAppletsGoodsOrders(params)
            } else {
                apiService.getSpikeGoodsOrderPage(params)
            }
        }
    }

    inner class CouponAdapter(context: Context) : BaseRecyclerAdapter<Coupon?>(
        context,
        R.layout.item_my_mine_coupon_view, ArrayList()
    ) {
        /**
         * Each row item is cast to CouponInfo, and its fields fill the row.
         */
        override fun convert(holder: ViewHolder?, t: Coupon?, position: Int) {
            holder?.run {
                var item = t as CouponInfo
                // A tap marks the coupon through the host activity. notifyDataSetChanged then
                // redraws every row so the select icons reflect the new choice.
                this.convertView.clickWithTrigger {
                    (activity as SelectMyMineCouponActivity).selectCoupon(item, this@CouponAdapter)
                    notifyDataSetChanged()

                }
                val imageGoodsPhoto = this.getView<ImageView>(R.id.imageGoodsPhoto)
                imageGoodsPhoto.loadRoundedCornerImage(item.image.getImageUrl(), 10)
                this.setText(R.id.tvName, item.title)
                this.setText(
                    R.id.tvValidity, "有效期：" + item.beginTime.formatDate() + "-"
                            + item.endTime.formatDate()
                )
                // The checks run in order, so isUsed wins over isExpired. For example, isUsed=0
                // with isExpired=1 shows the unused label, and an expired label appears only when
                // isUsed is neither 0 nor 1.
                this.setText(
                    R.id.tvStatus, "状态：" +
                            (if (item.isUsed == 0) "未使用"
                            else if (item.isUsed == 1) "已使用"
                            else if (item.isExpired == 1) "已过期"
                            else if (item.isExpired == 0) "进行中" else "")
                )
                this.setVisible(2131297295, false)
                this.setVisible(R.id.tv_less, false)
                this.setVisible(R.id.tv_full, false)
                this.setText(R.id.tv_less, "¥" + item.price)
                this.setText(R.id.tv_full, "原价：¥" + item.otPrice)
                // A null fullAmount or deRate is shown as "0" rather than the text "null".
                this.setText(
                    R.id.tvDeductionAmount,
                    "满¥" + (item.fullAmount ?: "0") + "可抵扣¥" +
                            (item.deRate ?: "0")
                )

                // Only order types 1, 2 and 3 get a label, and any other value leaves the text
                // empty.
                this.setText(
                    R.id.tvOrderType, when (item.orderType) {
                        1 -> "秒杀"
                        2 -> "拼团"
                        3 -> "砍价"
                        else -> ""
                    }
                )

                // For any goodsType other than 1 or 2, the tip view is hidden and given empty
                // text.
                this.setText(
                    R.id.imageTip, when (item.goodsType) {
                        1 -> "抵扣券"
                        2 -> "商品券"
                        else -> {
                            this.setVisible(R.id.imageTip,false)
                            ""
                        }
                    }
                )
                // The select icon is always visible, and isSelect only decides which drawable it
                // shows.
                this.setVisible(R.id.imageSelect,true)
                if (item.isSelect){
                    this.setImageResource(R.id.imageSelect, R.drawable.icon_select)
                } else {
                    this.setImageResource(R.id.imageSelect, R.drawable.icon_default)
                }
            }
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init()
    }
}
