/*
 * Shows a two-column grid of points-shop goods with the user's current point balance above it,
 * inside a collapsing app bar. A PagingPresenter built by RefreshViewHolder pulls pages from
 * PageLoader, which reads the shared sort flags in the companion object at request time. The four
 * tabs change those flags and reload the list. Scrolling the app bar fades in the toolbar color
 * and turns pull-to-refresh off. An event-bus refresh event reloads the balance from one of three
 * endpoints, chosen by the account identity.
 */
package com.fenvenor.haoche.ui.common.integral

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.MyInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_c_integral_shop.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class IntegralShopActivity : BaseActivity() {
    private lateinit var refreshViewHolder: RefreshViewHolder
    private lateinit var delegate: PagingPresenter
    private val pageParams = PageParamsBase()
    /**
     * Built lazily on first use in initViews, so mContext must already be set when the list
     * adapter is assigned.
     */
    val goodsAdapter: GoodsAdapter by lazy { GoodsAdapter(mContext!!) }
    private val pageLoader: PageLoader by lazy { PageLoader(ServiceFactory.getService()) }
    /**
     * Comes from the launch intent, falling back to the account identity; it is only passed on to
     * IntegralGetActivity.
     */
    var userType = 0

    override fun initImmersionBar(): ImmersionBar {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.titleBar(R.id.topbar)
        return mImmersionBar
    }

    override fun getLayoutId(): Int =
        R.layout.activity_c_integral_shop

    override fun usesEventBus(): Boolean {
        return true
    }


    /**
     * The page argument is not sent; the request takes pageNumber and pageSize from params and the
     * three sort flags from the companion object as they are at call time.
     */
    inner class PageLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<IntegralGoodsInfo>>, PageParamsBase>(apiService) {

        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<IntegralGoodsInfo>>>): Observable<ResultBase<PageInfoBase<IntegralGoodsInfo>>> {
            val param = params
            return apiService.getPointsCommodity(param.pageNumber, param.pageSize, newSort, priceSort, filterSort).compose(RxSchedulers.applySchedulers())
        }
    }


    private fun initViews() {
        // Injection runs first so injected members exist before any view or loader setup below.
        activityComponent.injectIntegralShop(this)

        userType = intent.getIntExtra(userTypeKey, AccountManager.getInstance().identity)

        topbar.setOnTopBarViewClickListener(this)
        // Runs after layout so topbar.height is measured; for example 56 px plus a 24 px status
        // bar gives 80. The app bar then cannot collapse below the toolbar, and the empty view
        // starts below it.
        topbar.post {
            val height = topbar.height + ImmersionBar.getStatusBarHeight(this)
            appbarLayout.minimumHeight = height
            collapsingToolbarLayout.minimumHeight = height

            ryempty.layoutParams = (ryempty.layoutParams as CoordinatorLayout.LayoutParams).apply {
                setMargins(0, height, 0, 0)
            }

        }

        ryempty.setEmptyText("敬请期待")

        //初始化Adapter
        refreshViewHolder = RefreshViewHolder(this)
        // May be null, which is why the offset listener calls it with ?.
        val pullRefreshLayout = refreshViewHolder.refreshLayout()

        list.layoutManager = GridLayoutManager(mContext, 2)
        list.adapter = goodsAdapter

        // Params must be set before reload, because the first requestPage reads them.
        pageLoader.setParams(pageParams)
        refreshViewHolder.setLoadMoreEnabled(true)
        refreshViewHolder.setRefreshEnabled(true)
        refreshViewHolder.setAdapter(goodsAdapter)
        refreshViewHolder.setEmptyView(emptyview)
        delegate = refreshViewHolder.createDataDelegate()
        delegate.setDataSource(pageLoader)
        delegate.reload()

        val toolbarColor = ContextCompat.getColor(mContext, R.color.colorAccent)

        // A single drawable is kept so the offset listener can change only its alpha.
        val colorDrawable = ColorDrawable(toolbarColor)
        topbar.background = colorDrawable

        appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtils.logDebug(TAG, "onOffsetChanged() called with: appBarLayout = [$appBarLayout], verticalOffset = [$verticalOffset]")
            // Alpha follows how far the bar has collapsed, capped at 255: offset 0 is fully
            // transparent, -100 gives 100 and -400 gives 255.
            colorDrawable.alpha = Math.min(255, Math.abs(verticalOffset))
            topbar.background = colorDrawable
            // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); any
            // collapse turns it off.
            if (verticalOffset == 0) {
                pullRefreshLayout?.setRefreshEnabled(true)
            } else {
                pullRefreshLayout?.setRefreshEnabled(false)
            }
        })

        tv_integral_get.clickWithTrigger {
            IntegralGetActivity.start(mContext, userType)
        }
        tv_integral_detail.clickWithTrigger {
            IntegralDetailActivity.start(mContext)
        }

        // Clears all three sort flags and the price arrow icon, so the next reload requests the
        // default order.
        tv_zonghe.clickWithTrigger {
            newSort=0
            priceSort=0
            filterSort=0
            tv_zonghe.setTextColor(Color.parseColor("#ff333333"))
            tv_xinping.setTextColor(Color.parseColor("#ff999999"))
            tv_jiage.setTextColor(Color.parseColor("#ff999999"))
            tv_shaixuan.setTextColor(Color.parseColor("#ff999999"))
            img_jiage.setImageResource(R.drawable.icon_price_default)
            // Re-setting the same source and reloading makes the delegate fetch again, and
            // requestPage then reads the updated flags.
            delegate.setDataSource(pageLoader)
            delegate.reload()
        }
        // Toggles newSort between 0 and 1; priceSort and filterSort keep their values, so they
        // still go into the request even though only this tab is highlighted.
        tv_xinping.clickWithTrigger {
            newSort=if(newSort==0){
                1
            }else{
                0
            }
            tv_zonghe.setTextColor(Color.parseColor("#ff999999"))
            tv_xinping.setTextColor(Color.parseColor("#ff333333"))
            tv_jiage.setTextColor(Color.parseColor("#ff999999"))
            tv_shaixuan.setTextColor(Color.parseColor("#ff999999"))
            delegate.setDataSource(pageLoader)
            delegate.reload()

        }
        tv_jiage.clickWithTrigger {
            // Alternates 0→1 (down icon) and 1→0 (up icon); after the tv_zonghe tab resets it,
            // priceSort is 0 but the icon shows the default.
            if (priceSort==0){
                priceSort=1
                img_jiage.setImageResource(R.drawable.icon_price_down)
            }else{
                priceSort=0
                img_jiage.setImageResource(R.drawable.icon_price_up)
            }
            tv_zonghe.setTextColor(Color.parseColor("#ff999999"))
            tv_xinping.setTextColor(Color.parseColor("#ff999999"))
            tv_jiage.setTextColor(Color.parseColor("#ff333333"))
            tv_shaixuan.setTextColor(Color.parseColor("#ff999999"))
            delegate.setDataSource(pageLoader)
            delegate.reload()
        }
        tv_shaixuan.clickWithTrigger {
            // Toggles filterSort between 0 and 1 and leaves the other two flags unchanged.
            filterSort=if (filterSort==0){
                1
            }else{
                0
            }
            tv_zonghe.setTextColor(Color.parseColor("#ff999999"))
            tv_xinping.setTextColor(Color.parseColor("#ff999999"))
            tv_jiage.setTextColor(Color.parseColor("#ff999999"))
            tv_shaixuan.setTextColor(Color.parseColor("#ff333333"))
            delegate.setDataSource(pageLoader)
            delegate.reload()
        }


        //当前积分
        tv_myIntegral.text = "" + (app.userInfo?.integral ?: 0)


    }


    /**
     * A nested class rather than inner, so it has no access to the activity; it starts with an
     * empty list that setData fills.
     */
    class GoodsAdapter(context: Context) : BaseRecyclerAdapter<IntegralGoodsInfo>(context, R.layout.item_c_integral_shop, ArrayList<IntegralGoodsInfo>()) {
        override fun setData(datas: List<IntegralGoodsInfo>?) {
            super.setData(datas)
            LogUtils.logDebug(TAG, "refresh() called with: datas = [$datas]")
        }

        override fun convert(holder: ViewHolder?, model: IntegralGoodsInfo?, position: Int) {
            if (holder != null && model != null) {
                // The goodsDetail field is loaded as the picture, with a corner radius of 8.
                holder.getView<ImageView>(R.id.img_c_integral_shop_goods_pic).loadRoundedCornerImage(model.goodsDetail, 8)
                holder.getView<TextView>(R.id.tv_c_integral_shop_goods_name).text = model.goodsName
                holder.getView<TextView>(R.id.tv_c_integral_shop_goods_jifen).text = "" + model.pointsRequired
                holder.getView<TextView>(R.id.tv_c_integral_shop_goods_size).text = "" + model.inStock

                // A new listener is set on every bind, so a recycled cell always opens the goods
                // it currently shows.
                holder.getConvertView().clickWithTrigger {
                    IntegralShopGoodsDetailActivity.start(mContext, model.id, model.specification)
                }
            }
        }
    }

    /**
     * The shared flags must be reset before initViews, because its delegate.reload issues the
     * first request, which reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newSort = 0
        priceSort = 0
        filterSort = 0
        initViews()
    }

    /**
     * Only the account-refresh key does anything. The endpoint is chosen from the current
     * AccountManager identity, not from userType; identities other than 0 and 1 use the store
     * endpoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        when (event.key) {
            "REFRESH_USER_ACCOUNT_INFO" -> //更新个人信息
                when (AccountManager.getInstance().identity) {
                    0 -> //车主
                        loadMyInfo()
                    1 -> //技师
                        loadTechnicianInfo()
                    else -> loadPointsInfo()
                }

            else -> {
            }
        }
    }

    /**
     * 更新当前积分
     */
    private fun loadMyInfo() {
        // Merges the owner info into the existing UserInfo, or a new one if there is none, shows
        // storePoints and then broadcasts the update. Failures go to MyInfoErrorHandler.
        val haocheApi = ServiceFactory.getService()
        haocheApi
                .myOwnerInfo
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<MyInfo>>() {
                    override fun onSuccess(result: ResultBase<MyInfo>) {
                        val myInfo = result.obj
                        val userInfo = app.userInfo ?: UserInfo()
                        userInfo.myInfo = myInfo
                        app.userInfo = userInfo
                        tv_myIntegral.text = myInfo.storePoints.toString()
                        EventPoster.getInstance().postUserInfoUpdate()
                    }
                },
                        MyInfoErrorHandler()
                )
    }


    /**
     * 更新当前积分
     */
    private fun loadTechnicianInfo() {
        val haocheApi = ServiceFactory.getService()
        haocheApi
                .myTechnicianInfo
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<TechnicianInfo>>() {
                    override fun onSuccess(result: ResultBase<TechnicianInfo>) {
                        val myInfo = result.obj
                        // Unlike the other two loaders, this replaces the whole UserInfo with one
                        // built from the technician result, and it shows the integral field rather
                        // than storePoints.
                        val userInfo = UserInfo(result.obj)
                        App.getInstance().userInfo = userInfo
                        tv_myIntegral.text = myInfo.integral.toString()
                        EventPoster.getInstance().postUserInfoUpdate()
                    }
                },
                        TechnicianErrorHandler()
                )
    }


    /**
     * 更新当前积分
     */
    private fun loadPointsInfo() {
        // Same merge-and-display flow as loadMyInfo, but it calls the myStoreInfo endpoint and
        // sends failures to PointsErrorHandler.
        val haocheApi = ServiceFactory.getService()
        haocheApi
                .myStoreInfo
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<MyInfo>>() {
                    override fun onSuccess(result: ResultBase<MyInfo>) {
                        val myInfo = result.obj
                        val userInfo = app.userInfo ?: UserInfo()
                        userInfo.myInfo = myInfo
                        app.userInfo = userInfo
                        tv_myIntegral.text = myInfo.storePoints.toString()
                        EventPoster.getInstance().postUserInfoUpdate()
                    }
                }, PointsErrorHandler()
                )
    }

    /**
     * These are shared by every instance and outlive the activity; onCreate resets them, so a new
     * shop screen starts unsorted.
     */
    companion object {

        /**
         * Each flag is 0 or 1 and is sent as-is in every page request. The tabs toggle them, and
         * tv_zonghe sets all three back to 0.
         */
        var newSort = 0
        var priceSort = 0
        var filterSort = 0
        var userTypeKey = "USERTYPE"
        private const val TAG = "IntegralShopActivity"

        /**
         * Puts userType under userTypeKey, where initViews reads it back.
         */
        fun launch(context: Context, userType: Int) {
            val intent = Intent(context, IntegralShopActivity::class.java)
            intent.putExtra(userTypeKey, userType)
            context.startActivity(intent)
        }
    }


}
