/*
 * Shows a points store: a two-column grid of redeemable goods loaded page by page, a header with
 * the user's point balance, and four sort and filter tabs. initViews connects a
 * RefreshViewHolder's DataDelegate to IntegralGoodsLoader, whose fetchPage reads the companion's
 * newSort, priceSort and filterSort. Each tab click therefore changes those fields and then calls
 * loadData again. The balance first comes from the cached app user info, and an event keyed
 * "REFRESH_USER_ACCOUNT_INFO" reloads it from one of three account endpoints, chosen by the cached
 * login type.
 */
package com.fenvenor.haoche.ui.integral

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.list.delegate.DataDelegate
import com.fenvenor.haoche.base.list.delegate.PageRequestHelper
import com.fenvenor.haoche.base.list.impl.BaseListAdapter
import com.fenvenor.haoche.base.list.impl.PageLoader
import com.fenvenor.haoche.base.list.impl.RefreshViewHolder
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.MyInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.TechnicianInfo
import com.fenvenor.haoche.entity.UserInfo
import com.fenvenor.haoche.ext.ImageLoader
import com.fenvenor.haoche.ext.setOnDebouncedClick
import com.fenvenor.haoche.network.ApiErrorHandler
import com.fenvenor.haoche.network.ApiManger
import com.fenvenor.haoche.network.ApiService
import com.fenvenor.haoche.network.ResultSubscriber
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CacheHelper
import com.fenvenor.haoche.util.Logger
import com.fenvenor.haoche.util.RxUtil
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

/**
 * 积分商城
 */
class IntegralShopActivity : BaseActivity() {

    /**
     * Set in initViews. Reading it before onCreate has run throws, because it is lateinit.
     */
    private lateinit var refreshViewHolder: RefreshViewHolder
    /**
     * Created from refreshViewHolder. Every tab click sets the loader on it again and reloads the
     * list through it.
     */
    private lateinit var dataDelegate: DataDelegate


    /**
     * Built on first access in initViews. As an inner class it calls the shared api service with
     * the current sort fields on each page request.
     */
    private val loader by lazy { IntegralGoodsLoader(ApiManger.getApiService()) }
    /**
     * Uses mContext!!, so it must not be touched before the base activity has set mContext. Its
     * first use is in initViews.
     */
    val adapter by lazy { IntegralGoodsAdapter(mContext!!) }
    /**
     * Handed to the loader in initViews. fetchPage reads pageNumber and pageSize from the loader's
     * params.
     */
    private val pageParams = PageParamsBase()

    /**
     * Comes from the intent extra and falls back to the cached login type. It is only passed on to
     * IntegralGetActivity.
     */
    var userType = 0
        private set

    /**
     * 加载用户信息
     */
    private fun loadMyInfo() {
        // Used for login type 0. Failures go to a default ApiErrorHandler, and the balance text is
        // then left unchanged.
        ApiManger.getApiService().myInfo.compose(RxUtil.normalSchedulers()).subscribe(object : ResultSubscriber<ResultBase<MyInfo>>() {
            override fun onSuccess(result: ResultBase<MyInfo>) {
                val myInfo = result.obj

                val mApp = app
                // Reuses the cached UserInfo when one exists, so it is updated rather than
                // replaced. A new one is made only when none is cached.
                var userInfo: UserInfo? = mApp.userInfo
                if (userInfo == null) {
                    userInfo = UserInfo()
                }
                userInfo.setMyInfo(myInfo)
                app.userInfo = userInfo

                // Shows storePoints here, while initViews first shows the cached integral value.
                findViewById<TextView>(R.id.tv_myIntegral).text = myInfo.storePoints.toString()
                // Runs after app.userInfo has been reassigned, so the save sees the updated
                // object.
                AccountManager.getInstance().save()
            }
        }, object : ApiErrorHandler() {})
    }

    /**
     * 加载技师信息
     */
    private fun loadTechnicianInfo() {
        // Used for login type 1. Unlike the other two loaders, it replaces the cached user info
        // with one built from TechnicianInfo, and it shows the technician's integral field.
        ApiManger.getApiService().technicianInfo.compose(RxUtil.normalSchedulers()).subscribe(object : ResultSubscriber<ResultBase<TechnicianInfo>>() {
            override fun onSuccess(result: ResultBase<TechnicianInfo>) {
                val myInfo = result.obj

                val mApp = App.getInstance()

                mApp.userInfo = UserInfo(result.obj)

                findViewById<TextView>(R.id.tv_myIntegral).text = myInfo.integral.toString()
                AccountManager.getInstance().save()
            }
        }, object : ApiErrorHandler() {})
    }

    /**
     * 加载其他登录类型的账户信息
     */
    private fun loadUserAccountInfo() {
        // Used for any login type other than 0 and 1. It merges into the cached user info the same
        // way loadMyInfo does, but uses a different endpoint.
        ApiManger.getApiService().userAccountInfo.compose(RxUtil.normalSchedulers()).subscribe(object : ResultSubscriber<ResultBase<MyInfo>>() {
            override fun onSuccess(result: ResultBase<MyInfo>) {
                val myInfo = result.obj

                val mApp = app
                var userInfo: UserInfo? = mApp.userInfo
                if (userInfo == null) {
                    userInfo = UserInfo()
                }
                userInfo.setMyInfo(myInfo)
                app.userInfo = userInfo

                findViewById<TextView>(R.id.tv_myIntegral).text = myInfo.storePoints.toString()
                AccountManager.getInstance().save()
            }
        }, object : ApiErrorHandler() {})
    }

    /**
     * 初始化列表视图
     */
    private fun initViews() {
        titleBarHelper.init(this)
        // If the extra is missing, the cached login type is used instead.
        userType = intent.getIntExtra(userTypeKey, CacheHelper.getInstance().loginType)
        findViewById<TopBar>(R.id.topbar).setActivity(this)
        // Posted so that the TopBar has been laid out and its height is real. The minimum height
        // of the top bar plus the status bar keeps the bar visible when the header collapses.
        findViewById<TopBar>(R.id.topbar).post {
            val topHeight = findViewById<TopBar>(R.id.topbar).height + ImmersionBar.getStatusBarHeight(this)
            findViewById<LinearLayout>(R.id.appbarLayout).minimumHeight = topHeight
            findViewById<FrameLayout>(R.id.collapsingToolbarLayout).minimumHeight = topHeight
        }

        refreshViewHolder = RefreshViewHolder(this)
        val refreshControl = refreshViewHolder.refreshControl
        // Two goods per row.
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.list).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Must run before loadData, because fetchPage reads pageNumber and pageSize from these
        // params.
        loader.setParams(pageParams)
        refreshViewHolder.setLoadMoreEnabled(true)
        refreshViewHolder.setRefreshEnabled(true)
        refreshViewHolder.setAdapter(adapter)
        refreshViewHolder.setEmptyViewListener(findViewById<RYEmptyView>(R.id.emptyview))

        dataDelegate = refreshViewHolder.createDataDelegate()
        dataDelegate.setLoader(loader)

        // Starts the first page load using the sort fields that onCreate has just reset to 0.
        dataDelegate.loadData()

        // 列表滚到顶部时才允许下拉刷新，标题栏随折叠渐显
        val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            Logger.log(tag, "onOffsetChanged() called with: appBarLayout = [" + appBarLayout + "], verticalOffset = [" + verticalOffset + "]")
            // Alpha follows the scroll distance and is capped at fully opaque. For example, offset
            // -100 gives alpha 100, and offset -400 gives 255.
            findViewById<TopBar>(R.id.topbar).background.alpha = Math.min(255, Math.abs(verticalOffset))
            // Offset 0 means the header is fully expanded, which is the only state in which
            // pull-to-refresh is allowed.
            if (verticalOffset == 0) {
                refreshControl?.setRefreshEnabled(true)
            } else {
                refreshControl?.setRefreshEnabled(false)
            }
        }
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(listener)
        findViewById<TextView>(R.id.tv_integral_get).setOnDebouncedClick { IntegralGetActivity.start(mContext, userType) }
        findViewById<TextView>(R.id.tv_integral_detail).setOnDebouncedClick { IntegralDetailActivity.start(mContext) }

        // The combined tab clears all three flags and puts the price arrow back to its default
        // icon before reloading.
        findViewById<TextView>(R.id.tv_zonghe).setOnDebouncedClick {
            newSort = 0
            priceSort = 0
            filterSort = 0
            findViewById<TextView>(R.id.tv_zonghe).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.tv_xinping).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_jiage).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_shaixuan).setTextColor(Color.parseColor("#ff999999"))
            findViewById<ImageView>(R.id.img_jiage).setImageResource(R.drawable.icon_price_default)
            // Reloading calls fetchPage again, which picks up the flags just changed.
            dataDelegate.setLoader(loader)
            dataDelegate.loadData()
        }
        findViewById<TextView>(R.id.tv_xinping).setOnDebouncedClick {
            // Toggles between 0 and 1. The price and filter flags are kept, so several conditions
            // can be active at once.
            if (newSort == 0) {
                newSort = 1
            } else {
                newSort = 0
            }
            findViewById<TextView>(R.id.tv_zonghe).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_xinping).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.tv_jiage).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_shaixuan).setTextColor(Color.parseColor("#ff999999"))
            dataDelegate.setLoader(loader)
            dataDelegate.loadData()
        }
        findViewById<TextView>(R.id.tv_jiage).setOnDebouncedClick {
            // 0 becomes 1 with the down arrow, and 1 becomes 0 with the up arrow. The default icon
            // only comes back through the combined tab.
            if (priceSort == 0) {
                priceSort = 1
                findViewById<ImageView>(R.id.img_jiage).setImageResource(R.drawable.icon_price_down)
            } else {
                priceSort = 0
                findViewById<ImageView>(R.id.img_jiage).setImageResource(R.drawable.icon_price_up)
            }
            findViewById<TextView>(R.id.tv_zonghe).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_xinping).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_jiage).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.tv_shaixuan).setTextColor(Color.parseColor("#ff999999"))
            dataDelegate.setLoader(loader)
            dataDelegate.loadData()
        }
        findViewById<TextView>(R.id.tv_shaixuan).setOnDebouncedClick {
            // Toggles between 0 and 1 without touching the other two flags.
            if (filterSort == 0) {
                filterSort = 1
            } else {
                filterSort = 0
            }
            findViewById<TextView>(R.id.tv_zonghe).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_xinping).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_jiage).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.tv_shaixuan).setTextColor(Color.parseColor("#ff333333"))
            dataDelegate.setLoader(loader)
            dataDelegate.loadData()
        }

        // Shows the cached integral, or 0 when no user info is cached, until an account refresh
        // event arrives.
        findViewById<TextView>(R.id.tv_myIntegral).text = "" + (app.userInfo?.integral ?: 0)
    }

    override fun createImmersionBar(): ImmersionBar {
        // The topbar view is registered as the title bar.
        return ImmersionBar.with(this).titleBar(R.id.topbar)
    }

    override fun isTitleBarEqualsStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sort flags are static and outlive earlier instances, so they are reset here before
        // initViews triggers the first load.
        newSort = 0
        priceSort = 0
        filterSort = 0
        initViews()
    }

    /**
     * Delivered on the main thread because the handlers update views. Any other event key is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(event: Event<String>) {
        if ("REFRESH_USER_ACCOUNT_INFO" == event.key) {
            val loginType = CacheHelper.getInstance().loginType
            // 0 uses loadMyInfo, 1 uses loadTechnicianInfo, and every other value uses
            // loadUserAccountInfo.
            when (loginType) {
                0 -> loadMyInfo()
                1 -> loadTechnicianInfo()
                else -> loadUserAccountInfo()
            }
        }
    }

    /**
     * 加载积分商品列表
     */
    inner class IntegralGoodsLoader(apiService: ApiService) : PageLoader<ResultBase<PageInfoBase<IntegralGoodsInfo>>, PageParamsBase>(apiService) {

        /**
         * The page number comes from params.pageNumber, not from the page argument. The three sort
         * flags are read at the moment of the call.
         */
        override fun fetchPage(page: Int, handler: PageRequestHelper.ResultCallback<ResultBase<PageInfoBase<IntegralGoodsInfo>>>): Observable<ResultBase<PageInfoBase<IntegralGoodsInfo>>> {
            val pageNumber = params.pageNumber
            return apiService.getIntegralGoods(pageNumber, params.pageSize, newSort, priceSort, filterSort).compose(RxUtil.normalSchedulers())
        }

    }

    /**
     * 适配器
     */
    class IntegralGoodsAdapter internal constructor(context: Context) : BaseListAdapter<IntegralGoodsInfo>(context, R.layout.item_c_integral_shop, ArrayList()) {

        /**
         * Leaves the row unbound if either the holder or the item is null.
         */
        override fun convert(holder: ViewHolder?, info: IntegralGoodsInfo?, position: Int) {
            if (null == holder || null == info) {
                return
            }
            // The picture is loaded from goodsDetail. Name, points required and stock are written
            // as plain strings.
            ImageLoader.loadImage(holder.getView<View>(R.id.img_c_integral_shop_goods_pic) as ImageView,
                    info.goodsDetail, 8)
            (holder.getView<View>(R.id.tv_c_integral_shop_goods_name) as TextView).text = info.goodsName
            (holder.getView<View>(R.id.tv_c_integral_shop_goods_jifen) as TextView).text = "" + info.pointsRequired
            (holder.getView<View>(R.id.tv_c_integral_shop_goods_size) as TextView).text = "" + info.inStock

            // Opens the goods detail screen with this item's id and specification.
            holder.convertView.setOnDebouncedClick{
                val goodId = info.id
                val goodSpec = info.specification
                IntegralShopGoodsDetailActivity.start(mContext, goodId, goodSpec)
            }

        }

        /**
         * Delegates to the base adapter first, then logs the new data.
         */
        override fun refresh2(datas: List<IntegralGoodsInfo>?) {
            super.refresh2(datas)
            Logger.log(mTag, "refresh() called with: datas = [$datas]")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_c_integral_shop
    }

    companion object {
        /**
         * Intent key read in initViews for userType.
         */
        val userTypeKey = "USERTYPE"

        // 商品列表的排序/筛选条件，请求列表时传给接口
        var newSort = 0
        var priceSort = 0
        var filterSort = 0

        /**
         * Puts userType under userTypeKey so that initViews can read it instead of falling back to
         * the cached login type.
         */
        fun start(context: Context, userType: Int) {
            val intent = Intent(context, IntegralShopActivity::class.java)
            intent.putExtra(userTypeKey, userType)
            context.startActivity(intent)
        }
    }
}
