/*
 * Shows a paged list of the user's coupons, either in plain browsing mode or in a mode where
 * active coupons can be picked for an order. newInstance packs the page type, the mode flag and
 * optional order parameters into arguments, and onCreate reads them back. initData turns them into
 * a QueryCouponParams, gives it to CouponLoader, and builds a PagingPresenter from the
 * RefreshViewHolder made in initView before reloading the first page. CouponLoader picks the API
 * call by mode, and CouponAdapter draws each coupon's used, active or expired state.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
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
import com.fenvenor.haoche.ui.store.StoreDetailActivity
import com.fenvenor.haoche.util.SpanUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_my_coupon.*
import me.jessyan.autosize.utils.AutoSizeUtils
import rx.Observable

/**
 * [MyCouponFragment] 通用券列表
 *  包含以下功能：
 *  1. 我的通用券列表
 *  2. 下单时，选择券
 */
class MyCouponFragment : BaseFragment() {
    companion object {

        /**
         * allCanUse selects both the API call in CouponLoader and the click behaviour of active
         * rows; params is stored only when non-null, so onCreate checks containsKey before reading
         * it.
         */
        fun newInstance(
            pageType: String,
            allCanUse: Boolean = false,
            params: AddOrderParams? = null
        ): MyCouponFragment {

            val fragment =
                MyCouponFragment()
            val args = Bundle()
            args.putString("param1", pageType)
            args.putBoolean("param221", allCanUse)
            if (params != null)
                args.putParcelable("par22am221", params)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Compared in initData with "已使用/已过期"; any other value, null included, queries without the
     * usedOrExpired filter.
     */
    private var pageType: String? = null
    private var allCanUse = false

    /**
     * 下单时，选择券所带的的订单参数，
     *  该参数可以获取到的券的范围及使用范围
     */
    private var addOrderParams: AddOrderParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageType = it.getString("param1")
            allCanUse = it.getBoolean("param221")
            if (it.containsKey("par22am221")) {
                addOrderParams = it.getParcelable<AddOrderParams>("par22am221")
            }

        }
    }

    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * CouponLoader is an inner class, so requestPage reads the fragment's current allCanUse on
     * each request.
     */
    private val loader by lazy {
        CouponLoader(ServiceFactory.getService())
    }
    /**
     * mContext!! throws if this is first touched before the fragment has a context. It is first
     * used in initData.
     */
    val adapter: CouponAdapter by lazy {
        CouponAdapter(mContext!!)
    }
    /**
     * Filled in initData just before setParams, so its fields must be set before the first reload.
     */
    private val queryParams: QueryCouponParams = QueryCouponParams()
    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupon
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(R.id.status_rl_top)
            .init()

    }

    private lateinit var delegate: PagingPresenter
    override fun initData() {
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // Kotlin's indexed set here calls Rect.set(left, top, right, bottom), giving every item
        // 10dp on all four sides, so two neighbouring items end up 20dp apart.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect[AutoSizeUtils.dp2px(mContext, 10f), AutoSizeUtils.dp2px(
                    mContext,
                    10f
                ), AutoSizeUtils.dp2px(mContext, 10f)] =
                    AutoSizeUtils.dp2px(mContext, 10f)
            }
        })
        if ("已使用/已过期" == pageType) {
            queryParams.usedOrExpired = "1"
        } else {
            queryParams.usedOrExpired = null
        }

        // Without order params both are null, so the query is not narrowed to one store or its
        // projects.
        queryParams.projectIds = addOrderParams?.storeProjectIds
        queryParams.storeId = addOrderParams?.storeId
        loader.setParams(queryParams)
        // apply configures the holder and creates delegate; let then attaches the loader and
        // reloads, which must come after because delegate is lateinit and reload fetches with the
        // params set above.
        refreshViewHolder!!.apply {

            setLoadMoreEnabled(true)

            setRefreshEnabled(true)

            setAdapter(this@MyCouponFragment.adapter)
            setEmptyView(emptyview)
            delegate = createDataDelegate()
        }.let {
            delegate.setDataSource(loader)
            delegate.reload()

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    inner class CouponAdapter(context: Context) :
        BaseRecyclerAdapter<Coupon>(context, R.layout.item_my_coupon_view, arrayListOf()) {
        /**
         * The states are exclusive and checked in order: isUsed == 1 wins even if the coupon is
         * also expired, isExpired == 0 counts as active, and anything else is drawn as overdue.
         */
        override fun convert(holder: ViewHolder? , model: Coupon? , position: Int) {
            holder?.let {
                val info : CouponInfo = model as CouponInfo
                // Default click opens the issuing store; for active coupons the listener set below
                // replaces this one.
                it.convertView.clickWithTrigger {
                    StoreDetailActivity.start(mContext, info.createBy)
                }
                if (info.isUsed == 1) {
                    it.setVisible(R.id.imageTip, true)
                    it.setImageResource(R.id.imageTip, R.drawable.icon_coupon_used)
                    it.setImageResource(R.id.imageBg, R.drawable.icon_coupon_bg_used)
                } else if (info.isExpired == 0) {
                    it.setVisible(R.id.imageTip, false)
                    it.setImageResource(R.id.imageBg, R.drawable.icon_tickets)
                    it.convertView.clickWithTrigger {
                        // In selection mode the host activity keeps the selection and updates
                        // isSelect, and notifyDataSetChanged redraws every row so a coupon
                        // deselected as a side effect loses its mark too.
                        if (allCanUse) {
                            (activity as SelectMyCouponActivity).toggleSelection(info, this)
                            notifyDataSetChanged()
                        } else {
                            StoreDetailActivity.start(mContext, model?.createBy ?: "", false)
                        }

                    }
                } else {
                    it.setVisible(R.id.imageTip, true)
                    it.setImageResource(R.id.imageTip, R.drawable.icon_coupon_overdue)
                    it.setImageResource(R.id.imageBg, R.drawable.icon_coupon_bg_used)
                }
                it.setVisible(R.id.imageSelect, info.isSelect)
                it.setText(R.id.tv_title, info.title)
                // Parsing and stripping zeros turns "10.50" into "10.5" and "20.00" into "20";
                // text that does not parse shows "0".
                val doubleAmount = info.deRate.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: "0"
                // The range starts at index 1, just past the ¥ sign, and ends at length + 1: for
                // "10.5" it spans indexes 1 to 5 of "¥10.5红包优惠券", enlarged 2x.
                it.setText(
                    R.id.tv_less,
                    SpanUtils.setRelativeSizeRange(
                        "¥${doubleAmount}红包优惠券",
                        2f,
                        1,
                        doubleAmount?.length?.plus(1)!!
                    )
                )
                // Same formatting as the discount: "100.00" is shown as "满100元使用".
                it.setText(R.id.tv_full, "满${info.fullAmount.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: "0"}元使用")
                it.setText(R.id.tv_tiem, "有效期：${info.beginTime.formatDate()}-${info.endTime.formatDate()}")

            }
        }

    }


    inner class CouponLoader(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<CouponInfo>>, QueryCouponParams>(apiService) {

        /**
         * Uses the loader's params, set in initData; allCanUse chooses getAllUsableCoupons over
         * getMyCoupons.
         */
        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<CouponInfo>>>
        ): Observable<ResultBase<PageInfoBase<CouponInfo>>> {

            return if (allCanUse) {
                apiService.getAllUsableCoupons(params)
            } else {
                apiService.getMyCoupons(params)
            }
        }
    }

}
