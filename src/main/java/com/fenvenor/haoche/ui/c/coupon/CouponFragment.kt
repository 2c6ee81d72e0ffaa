/*
 * Shows a paged, pull-to-refresh list of coupon orders filtered by a tab label. newInstance packs
 * the label, an applet flag and optional order params into the arguments, and onCreate reads them
 * back. initView must build the RefreshViewHolder before initData wires it, the data loader and
 * the adapter into a paging presenter and starts the first load. The loader picks one of two API
 * calls by the applet flag, and the adapter binds each item's labels and prices. A main-thread
 * EventBus event with key "REFRESHTHEVOUCHERLIST" triggers a refresh.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.AddOrderParams
import com.fenvenor.haoche.entity.params.QueryCouponParams
import com.fenvenor.haoche.entity.uimodel.Coupon
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.formatDate
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_my_coupon.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class CouponFragment : BaseFragment() {

    /**
     * Tab label from the arguments; initData maps it to the status filter.
     */
    private var pageType: String? = null

    /**
     * Chooses the API call in requestPage, and when true, item clicks do nothing.
     */
    private var appletOrder = false

    /**
     * Only source of the projectIds filter; stays null when the arguments carry no params.
     */
    private var orderParams:AddOrderParams? = null

    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Assigned only in initData, so a refresh event arriving earlier would throw on access.
     */
    private lateinit var delegate: PagingPresenter

    private val dataLoader: CouponDataLoader by lazy { CouponDataLoader(ServiceFactory.getService()) }

    /**
     * Needs mContext set on first access, since the !! throws otherwise.
     */
    val adapter: CouponAdapter by lazy { CouponAdapter(mContext!!) }

    /**
     * Filled in initData before being handed to the loader with setParams.
     */
    private val queryParams: QueryCouponParams = QueryCouponParams()

    protected override fun initData() {
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // For example, "已使用" yields "2"; "全部" and any unknown label leave orderStatus null.
        queryParams.orderStatus = when (pageType) {
            "未使用" -> "1"
            "已使用" -> "2"
            "已过期" -> "3"
            "全部" -> null
            else -> null
        }
        queryParams.projectIds = orderParams?.storeProjectIds;


        dataLoader.setParams(queryParams)


        // Relies on initView having created refreshViewHolder; the !! throws otherwise.
        delegate = refreshViewHolder!!.setLoadMoreEnabled(true)
                .setRefreshEnabled(true)
                .setAdapter(adapter)
                .setEmptyView(emptyview)
                .createDataDelegate()
        delegate.setDataSource(dataLoader)
        // Starts the first page request through the loader set just above.
        delegate.reload()
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVoucherList(event: Event<String>) {
        if ("REFRESHTHEVOUCHERLIST" == event.key) {
            delegate.refresh()
        }
    }

    /**
     * Opts into EventBus so refreshVoucherList receives refresh events.
     */
    override fun usesEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the defaults declared on the fields stay in place.
        arguments?.let {
            pageType = it.getString(ARG_PARAM1)
            appletOrder = it.getBoolean(ARG_PARAM2)
            // The key is only written by newInstance when params were non-null.
            if (it.containsKey(ARG_PARAM3)){
                orderParams = it.getParcelable(ARG_PARAM3)
            }
        }
    }

    protected override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
    }

    override fun getLayoutId() = R.layout.fragment_my_coupon

    inner class CouponDataLoader constructor(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<CouponInfo>>, QueryCouponParams>(apiService) {

        /**
         * The page number and handler are not used here; every request sends the shared params.
         */
        protected override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<CouponInfo>>>): Observable<ResultBase<PageInfoBase<CouponInfo>>> {

            return  if(appletOrder){
                return apiService.getAllAppletsGoodsOrders(params)
            }else{
                return apiService.getSpikeGoodsOrderPage(params)
            }
        }
    }

    inner class CouponAdapter constructor(context: Context) : BaseRecyclerAdapter<Coupon>(context, R.layout.item_my_mine_coupon_view, ArrayList<Coupon>()) {

        override fun convert(holder: ViewHolder?, coupon: Coupon?, position: Int) {
            if (null == holder) {
                return
            }
            // Throws if coupon is null or not a CouponInfo.
            val couponInfo = coupon as CouponInfo
            holder.convertView.clickWithTrigger {
                if (!appletOrder) {//优惠券
                    MyMineCouponDetailActivity.start(mContext, couponInfo.id)
                }
            }
            val iv_picture = holder.getView<ImageView>(R.id.imageGoodsPhoto)
            iv_picture.loadRoundedCornerImage(couponInfo.image.getImageUrl(), 10)

            holder.setText(R.id.tv_title, couponInfo.title)
            holder.setText(R.id.tvTips, "有效期：" + couponInfo.beginTime.formatDate() + "-" + couponInfo.endTime.formatDate())
            // Status 5 is refined by orderType, so status 5 with orderType 2 shows "拼团失败"; unknown
            // codes show an empty status after the prefix.
            holder.setText(R.id.tvStatus, "状态：" + when (couponInfo.orderStatus) {
                1->"未使用"
                2->"已使用"
                3->"已过期"
                4->"进行中"
                5->when (couponInfo.orderType) {
                    1->"秒杀失败"
                    2->"拼团失败"
                    3->"砍价失败"
                    else->""
                }
                6->"已退款"
                else->""
            })
            holder.setText(R.id.tv_less, "¥${couponInfo.price}")
            holder.setText(R.id.tv_full, "原价：¥${couponInfo.otPrice}");
            // Null amounts print as "0", so fullAmount 100 with a null eductionPrice shows
            // "满¥100可抵扣¥0".
            holder.setText(R.id.tvDeductionAmount, "满¥${(couponInfo.fullAmount)?:"0"}可抵扣¥${couponInfo.eductionPrice?:"0"}");
            holder.setText(R.id.tvOrderType, when (couponInfo.orderType) {
                1->"秒杀"
                2->"拼团"
                3->"砍价"
                else-> "";
            });
            holder.setText(R.id.imageTip, when (couponInfo.goodsType) {
                1->"抵扣券"
                2->"商品券"
                else -> "";
            });
            // Visibility follows isSelect on each bind, so recycled rows are reset.
            holder.setVisible(R.id.imageSelect,couponInfo.isSelect)


        }
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param221"

        private const val ARG_PARAM3 = "par22am221"
        /**
         * Only pageType is required; appletOrder defaults to false and params are omitted when
         * null.
         */
        fun newInstance(pageType: String,appletOrder:Boolean=false,params: AddOrderParams?=null): CouponFragment {
            val fragment = CouponFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, pageType)
            args.putBoolean(ARG_PARAM2,appletOrder)
            if(params!=null){
                args.putParcelable(ARG_PARAM3,params)
            }

            fragment.arguments = args
            return fragment
        }
    }
}
