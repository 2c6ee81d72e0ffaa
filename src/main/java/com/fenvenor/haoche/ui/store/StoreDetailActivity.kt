/*
 * Shows one store's details. initView reads the store id from the launching intent, builds the
 * coupon dialog and the two tab fragments, wires up the collapsing header, and then requests the
 * store from the service. When the request succeeds, the returned StoreInfo is kept as the current
 * store, and fillStoreInfo binds the text, ratings, tags, banner, map routing, phone and order
 * buttons. Selection events add or subtract item prices in totalPrice and selectedServerPros, and
 * the order button passes both on to OKOrderActivity. Tab taps and pager swipes both go through
 * updateTabs, so the highlighted tab follows the page.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.imagelist.ImageListUtil
import com.lcw.library.imagepicker.utils.MediaFileUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.StoreInfo
import com.fenvenor.haoche.entity.params.StoreParams
import com.fenvenor.haoche.entity.uimodel.Store
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.dial
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.LocationHelper
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.SpanUtils
import com.fenvenor.haoche.widget.MapSelectPopup
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import com.fenvenor.haoche.widget.lazyviewpager.LazyViewPager
import com.youth.banner.Banner
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the pager listener only so that swipes keep the tab highlight in step; the two scroll
 * callbacks are left empty.
 */
class StoreDetailActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Set in initView from the "id" extra before anything uses it; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var storeId: String
    /**
     * When true, fillStoreInfo opens the coupon dialog as soon as the store details are bound.
     */
    private var showCoupon: Boolean = false

    override fun initImmersionBar(): ImmersionBar {
        return ImmersionBar.with(this).titleBar(R.id.topbar)
    }


    /**
     * 商家详细
     */
    fun requestStoreDetail() {
        val req = StoreParams()
        req.lat = LocationHelper.getInstance().longitude
        req.lng = LocationHelper.getInstance().latitude

        req.storeId = storeId
        // Errors end in a toast through either showError or onFail3. Only onSuccess touches the
        // views, and it stores the result before binding, so the click handlers that fillStoreInfo
        // installs can read it through getStore.
        ServiceFactory.getService()
                .getStoreDetail(req)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<StoreInfo>() {
                    override fun showError(msg: String?) {
                        super.showError(msg)
                        LogUtils.logDebug(className, "onError() called with: msg = [" + msg + "]")
                        showToast(msg)

                    }

                    override fun onFail3(errorCode: Int, errorMsg: String?) {
                        super.onFail3(errorCode, errorMsg)
                        LogUtils.logDebug(className, "onFail() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]")
                        showToast(errorMsg)
                    }

                    override fun onSuccess(data: StoreInfo?, successMsg: String?) {
                        setStore(data)
                        fillStoreInfo(data)
                    }

                })
    }

    /**
     * Running sum of the selected items' prices, kept as a decimal string so BigDecimal arithmetic
     * avoids float rounding. It starts at "0" and has two decimals after the first event, e.g.
     * "12.50".
     */
    private var totalPrice: String = "0"
    /**
     * Items currently chosen, in selection order. Adding the same item twice keeps two entries,
     * and a remove drops only the first equal one.
     */
    private val selectedServerPros: ArrayList<M_ServerPro> = ArrayList()


    fun getTotalPrice(): String {
        return totalPrice

    }

    fun getSelectedServerPros(): ArrayList<M_ServerPro> {
        return selectedServerPros

    }


    /**
     * Created in initView; both the coupon click handler and the showCoupon auto-click in
     * fillStoreInfo need it to exist by then.
     */
    private lateinit var couponReceiveDialogFragment: CouponReceiveDialogFragment

    fun getStore(): Store? {
        return store
    }

    fun setStore(store: Store?) {
        this.store = store
    }

    /**
     * Holds the StoreInfo from the last successful request; it is null until then, or when the
     * response carries no data.
     */
    private var store: Store? = null

    /**
     * Maps the clicked view to a page index. The evaluation tab gives 1; the service tab and
     * anything else give 0, matching the fragment order built in initView.
     */
    private val onTabClickListener = View.OnClickListener { v ->
        var id = 0
        id = if (v === findViewById<View>(R.id.tab_index_evaluate)) {
            1
        } else if (v === findViewById<View>(R.id.tab_index_service)) {
            0
        } else {
            0
        }
        updateTabs(id)
        findViewById<LazyViewPager>(R.id.viewpager).setCurrentItem(id, true)
    }

    /**
     * Changes selection state only. Position 0 or 1 selects exactly one tab; any other position
     * selects neither.
     */
    private fun updateTabs(position: Int) {
        findViewById<View>(R.id.tab_index_service).isSelected = position == 0
        findViewById<View>(R.id.tab_index_evaluate).isSelected = position == 1

    }

    /**
     * Accepts a null StoreInfo. Missing values fall back to 0 ratings, 0.0 coordinates, an empty
     * logo path or an empty banner list.
     */
    private fun fillStoreInfo(data: StoreInfo?) {
        findViewById<TextView>(R.id.tvName).text = data?.simpleName
        findViewById<TextView>(R.id.tvAddress).text = data?.storeAddress
        findViewById<TextView>(R.id.tvsummary).text = data?.storeIntroduction
        findViewById<TextView>(R.id.tvPositiveRate).text = data?.praiseRate.toString() + "好评"
        findViewById<TextView>(R.id.tvBusinessHours).text = data?.businessHours
        val ratingBarDitail = findViewById<AppCompatRatingBar>(R.id.ratingBarDitail)
        ratingBarDitail.rating = data?.serviceStar ?: 0f

        val ratingenvironment = findViewById<AppCompatRatingBar>(R.id.ratingenvironment)
        ratingenvironment.rating = data?.environment ?: 0.0f

        findViewById<TextView>(R.id.tvDistance).text = (data as Store?)?.distance.toString() + "km"
        // Tapping the distance opens the shared map popup. Each tap replaces the popup's callback,
        // so routing uses this store's coordinates.
        findViewById<TextView>(R.id.tvDistance).clickWithTrigger {
            val lat = (data?.latitude ?: 0.0).toString()
            val lng = (data?.longitude ?: 0.0).toString()
            // selectType 1 starts a route through the Amap helper and 2 through the Baidu helper.
            // The popup closes only if the helper returns true; any other type leaves it open.
            dialog.selectCallback = { selectType ->
                var dismiss = false
                when (selectType) {
                    1 -> {
                        dismiss = CommonUtils.startAmapRoute(mContext, "", lat, lng)
                    }

                    2 -> {
                        dismiss = CommonUtils.startBaiduRoute(mContext, "", lat, lng)
                    }
                }
                if (dismiss) {
                    dialog.dismiss()
                }
            }
            dialog.showAtBottom(it)

        }
        // The same logo path feeds the tap handler below, which shows it full size.
        val storeImages = data?.storeLogo ?: ""

        findViewById<ImageView>(R.id.imageStorePhoto).loadRoundedCornerImage(storeImages, 8)
        findViewById<AppCompatImageView>(R.id.imageStorePhoto).clickWithTrigger {
            ImageListUtil.showBigImage(mContext, storeImages)
        }

        findViewById<TextView>(R.id.couponName).text = data?.coupon
        findViewById<LinearLayout>(R.id.ll_coupon).clickWithTrigger {
            couponReceiveDialogFragment.showDialog(supportFragmentManager)
        }
        // performClick runs the handler set just above, so this opens the coupon dialog once per
        // successful load when showCoupon is true.
        if (showCoupon) {
            findViewById<LinearLayout>(R.id.ll_coupon).performClick()
        }

        // Both flow layouts inflate one item_service_area per string and restyle its text view
        // with the tag background and the tag text color.
        val tagSpecializedInBrand = findViewById<TagFlowLayout>(R.id.tagSpecializedInBrand)
        tagSpecializedInBrand.adapter = object : TagAdapter<String>(data?.specializedBrand) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_service_area, null)
                val mTextView = view.findViewById<TextView>(2131298133)
                mTextView.text = t
                mTextView.setBackgroundResource(R.drawable.item_pingpai_chexi_bg)
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text))
                return view

            }

        }

        val tagCarRepairFlowLayout = findViewById<TagFlowLayout>(R.id.tagCarRepairFlowLayout)
        tagCarRepairFlowLayout.adapter = object : TagAdapter<String>(data?.carRepair) {

            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_service_area, null)
                val mTextView = view.findViewById<TextView>(2131298133)
                mTextView.text = t
                mTextView.setBackgroundResource(R.drawable.item_pingpai_chexi_bg)
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text))
                return view

            }
        }

        // Banner items are the storeDetail paths, shown through BannerImageLoader. A tap opens the
        // full-screen viewer at that index over a copy of the same list, and does nothing when the
        // list is null or empty.
        val banner = findViewById<Banner>(R.id.banner)
        val data1: List<String> = data?.storeDetail ?: ArrayList<String>()
        banner.u(data1)
        //设置banner样式
        banner.q(1)
        banner.v(object : com.youth.banner.c.b_2 {
            override fun a(position: Int) {
                if (data?.storeDetail?.isNotEmpty() == true) {
                    ImageListUtil.showBigImagesStr(mContext, ArrayList<String>(data?.storeDetail ?: ArrayList<String>()), position)
                }
            }

        })
        //设置图片加载器
        banner.t(BannerImageLoader())
        //banner设置方法全部调用完毕时最后调用
        banner.x()

        // Dials the stored phone number. Nothing happens without a loaded store or a phone number,
        // and any exception from the cast or the dial is only printed.
        findViewById<LinearLayout>(R.id.llTel).clickWithTrigger {
            try {
                val storeInfo = (getStore() ?: return@clickWithTrigger) as StoreInfo
                if (storeInfo.storePhone != null) {
                    context.dial(storeInfo.storePhone)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Blocks ordering while the total parses to zero, e.g. "0" before any selection or "0.00"
        // after everything is deselected. Otherwise it passes the total, the store and the
        // selected items to OKOrderActivity.
        val orderClick: (View) -> Unit = orderClick@{
            val storeInfo = (getStore() ?: return@orderClick) as StoreInfo

            if (BigDecimal(getTotalPrice()).toFloat()==0f) {
                showToast("请选择商品后下单")
                return@orderClick
            }
            OKOrderActivity.start(mContext, "" + totalPrice, storeInfo,selectedServerPros)
        }

        findViewById<TextView>(R.id.tvReservationNow).setOnClickListener(orderClick)

    }

    /**
     * Keeps totalPrice and selectedServerPros in step with selection events.
     * "update_home_goods_list" adds the item's projectPrice and the item; "update_unread_count"
     * subtracts the price and removes the item. Example: "0" plus 12.5 gives "12.50", then minus
     * 12.50 gives "0.00". Events with other keys change nothing but still refresh the shown total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerProSelectionChanged(event: Event<M_ServerPro>) {
        if ("update_unread_count" == event.key) {
            val pro = event.value

            val tag = pro.projectPrice

            totalPrice = (BigDecimal(totalPrice).subtract(BigDecimal(tag))).setScale(2, RoundingMode.HALF_UP).toPlainString()
            selectedServerPros.remove(pro)
        } else if ("update_home_goods_list" == event.key) {
            val pro = event.value
            val tag = pro.projectPrice

            totalPrice = (BigDecimal(totalPrice).add(BigDecimal(tag))).setScale(2, RoundingMode.HALF_UP).toPlainString()
            selectedServerPros.add(pro)
        }
        // The display text highlights the "¥amount" part in the accent color, e.g. "合计： ¥12.50".
        val toPlainString = BigDecimal(totalPrice).setScale(2, RoundingMode.HALF_UP).toPlainString()
        val textString = "合计： ¥" + toPlainString
        val share = SpanUtils.highlightText(textString, "¥" + toPlainString, ContextCompat.getColor(mContext, R.color.colorAccent))

        findViewById<TextView>(R.id.tvTotal).text = share


    }


    /**
     * A single popup is created on first use and reused for every distance tap.
     */
    val dialog: MapSelectPopup by lazy {
        MapSelectPopup(mContext)
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Order matters here. storeId is read before the coupon dialog and the tab fragments are built
     * from it, and the request is sent last, so fillStoreInfo finds the dialog already in place.
     */
    override fun initView() {
        getActivityComponent().injectStoreDetail(this)

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        storeId = intent.getStringExtra("id")
        // start always puts this extra, so the check only matters for intents not built by start.
        if (intent.hasExtra("showCoupon")) {
            showCoupon = intent.getBooleanExtra("showCoupon", false)
        }
        this.couponReceiveDialogFragment = CouponReceiveDialogFragment.newInstance(storeId)

        // Page 0 is the service tab and page 1 the evaluation tab; onTabClickListener and
        // updateTabs rely on this order.
        val fragments = ArrayList<Fragment>()
        fragments.add(StoreTabFragment.newInstance(storeId))
        fragments.add(EvaluationFragment.newInstance(storeId))

        findViewById<LazyViewPager>(R.id.viewpager).setAdapter(StoreFragmentAdapter(fragments))
        findViewById<LazyViewPager>(R.id.viewpager).addOnPageChangeListener(this)
        // Fades in the top bar background as the header collapses. Alpha is the scrolled distance
        // clamped to 255: offset 0 is transparent, -100 gives alpha 100, and anything past -255 is
        // opaque.
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

            LogUtils.logDebug(className, "onOffsetChanged() called with: appBarLayout = [" + appBarLayout + "], verticalOffset = [" + verticalOffset + "]");

            val background = findViewById<TopBar>(R.id.topbar).background
            background.alpha = Math.min(255, Math.abs(verticalOffset))


        })
        // Posted so the top bar has been laid out and its height is real. Using that height as the
        // minimum stops the collapsing header at the bar's height.
        findViewById<TopBar>(R.id.topbar).post {
            val measureHeight = findViewById<TopBar>(R.id.topbar).height
            findViewById<AppBarLayout>(R.id.appbarLayout).minimumHeight = measureHeight
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).minimumHeight = measureHeight

        }

        // Starts with the service tab highlighted to match page 0.
        updateTabs(0)

        findViewById<View>(R.id.tab_index_service).setOnClickListener(onTabClickListener)
        findViewById<View>(R.id.tab_index_evaluate).setOnClickListener(onTabClickListener)

        requestStoreDetail()

    }


    /**
     * Swipes reach updateTabs here; tab taps reach it through onTabClickListener.
     */
    override fun onPageSelected(position: Int) {
        updateTabs(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_store_detail
    }

    /**
     * Returns the fragments built in initView by position instead of creating new ones.
     */
    inner class StoreFragmentAdapter(fragments: List<Fragment>) : LazyFragmentPagerAdapter(this@StoreDetailActivity.supportFragmentManager) {
        private val fragments: List<Fragment>

        init {
            this.fragments = fragments
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun createItem(container: ViewGroup?, position: Int): Fragment {
            return fragments.get(position)
        }

    }

    /**
     * The play icon shows only for paths that MediaFileUtil treats as video, while the thumbnail
     * view loads the path in both cases. path must be a String, or the cast throws.
     */
    class BannerImageLoader : com.youth.banner.d.b_2<View> {
        override fun b(context: Context, path: Any, view: View?) {

            val playIcon = view?.findViewById<ImageView>(R.id.imagePlay)
            val videoThumbnail = view?.findViewById<AppCompatImageView>(R.id.videoThumbnail)
            val url = path as String
            if (MediaFileUtil.isVideoFileType(url)) {
                playIcon?.setVisibility(View.VISIBLE)
            } else {
                playIcon?.setVisibility(View.GONE)
            }
            if (videoThumbnail != null) {
                videoThumbnail.loadImage(url)
            }


        }

        /**
         * Inflates a fresh layout_banner_with_video view without attaching it to a parent.
         */
        override fun d(context: Context?, path: Any): View {
            return LayoutInflater.from(context).inflate(R.layout.layout_banner_with_video, null, false)
        }


    }

    companion object Launcher {


        /**
         * Always writes both extras, with showCoupon defaulting to false.
         */
        fun start(context: Context, id: String, showCoupon: Boolean = false) {
            val intent = Intent(context, StoreDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("showCoupon", showCoupon)
            context.startActivity(intent)
        }
    }
}
