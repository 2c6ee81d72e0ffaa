/*
 * Drives a home screen that shows rolling messages, a banner carousel, a class list, the current
 * city with its weather, and order statistics split across three tabbed pages. After the view is
 * created, initViews wires the widgets and calls loadData, which starts the message, banner, class
 * and location requests; order statistics load separately on every resume, on pull-to-refresh and
 * on certain events. Location runs as a chain: a permission check, then an AMap listener that
 * stores the city in LocationUtil and posts an event, then locationSuccer reads that city back and
 * requests the weather. Network replies arrive through ResultAction or ResultObserver callbacks
 * and write straight into the views.
 */
package com.fenvenor.haoche.ui.home2

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.Message
import com.fenvenor.haoche.entity.OrderStatis
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.entity.WeatherInfo
import com.fenvenor.haoche.entity.uimodel.BannerInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.ui.common.classroom.ClassRoomListActivity
import com.fenvenor.haoche.ui.common.classroom.adapter.ClassRoomAdapter
import com.fenvenor.haoche.ui.chart.OrderStatisFragment
import com.fenvenor.haoche.ui.home.function.OrderFunctionAdapter
import com.fenvenor.haoche.ui.m.activity.RollMessageActivity
import com.fenvenor.haoche.ui.MapPointActivity
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.LocationHelper as LocationUtil
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.banner.BannerImageLoader2
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import com.youth.banner.listener.OnBannerListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.MaterialHeader
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_mhome.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {

    /**
     * Kept in a field so that the same listener instance can be passed to
     * LocationUtil.stopLocation, both after the first good fix and in onDestroy; it stays null
     * until startLocation runs.
     */
    private var locationListener: AMapLocationListener? = null
    /**
     * Replaced whenever loadOrderStatis succeeds; the tab pages built in initViews receive the
     * instance held at that moment.
     */
    private var orderStatis = OrderStatis()
    /**
     * Assigned in initViews before loadData runs, so loadCaseClasses always finds it set.
     */
    private lateinit var classRoomAdapter: ClassRoomAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mhome
    }

    /**
     * Only performs dependency injection; all view wiring waits for onViewCreated, when the
     * synthetic view references exist.
     */
    override fun initView() {
        fragmentComponent.injectHome2Fragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private val fragments = ArrayList<Fragment>()

    /**
     * Registers for EventBus before loadData starts location, so that the later
     * location_city_success event has a subscriber to reach.
     */
    private fun initViews() {
        registerEventBus()
        val manager = LinearLayoutManager(mContext)
        manager.orientation=LinearLayoutManager.HORIZONTAL
        rv_classroom.layoutManager = manager
        classRoomAdapter = ClassRoomAdapter(mContext)
        rv_classroom.adapter = classRoomAdapter
        // clickWithTrigger wraps the click handler; 1004 is passed as the request code for the
        // map-point screen.
        tvCity.clickWithTrigger {
            MapPointActivity.launch(requireActivity(), 1004, "选择")
        }

        tabLayout.setTabData(tabTitles)
        // fragments is a property that outlives the view, so it is cleared before the three pages
        // are added again; otherwise a recreated view would double the list.
        fragments.clear()
        // The three pages take positions 0 to 2, matching the three entries of tabTitles in the
        // same order.
        fragments.add(OrderStatisFragment.newInstance(0, orderStatis))
        fragments.add(OrderStatisFragment.newInstance(1, orderStatis))
        fragments.add(OrderStatisFragment.newInstance(2, orderStatis))
        viewpager_m.adapter = HomePagerAdapter(childFragmentManager, fragments)
        selectTab(0)

        // This listener and the page-change listener below mirror each other: tapping tab 2 moves
        // the pager to page 2, and swiping to page 1 highlights tab 1.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager_m.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        viewpager_m.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                tabLayout.setCurrentTab(position)
            }
        })
        ll_rollmessage.clickWithTrigger {
            RollMessageActivity.start(mContext)
        }
        llGoodCarDoctorClassroom.clickWithTrigger {
            ClassRoomListActivity.launch(mContext)
        }

        val banner = banner
        banner.setOnBannerListener(object : OnBannerListener {
            // position indexes bannerList, so the click relies on setBanners having stored the
            // same list the carousel shows; only items of type 0 open a web page, and other types
            // do nothing.
            override fun OnBannerClick(position: Int) {
                var item = bannerList.get(position)
                if (item.type == 0) {
                    var config = WebViewConfig()
                    config.url = Uri.parse(item.jumpUrl.toString()).toString()
                    config.title = ""
                    WebViewActivity.launch(app, config, 1)
                }
            }
        })

        // header
        val header = MaterialHeader(ptrLayout.context)
        // The MaterialHeader is both the visible header and a UI handler, so it gets
        // refresh-progress callbacks from the layout.
        ptrLayout.headerView = header
        ptrLayout.addPtrUIHandler(header)

        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            // A pull refresh reloads everything loadData covers and also the order statistics,
            // which loadData leaves out.
            override fun onRefreshBegin(ptrFrame: PtrFrameLayout?) {
                loadData()
                loadOrderStatis()
            }
        })

        loadData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Initialised when the fragment is constructed, so it is ready before initViews passes it to
     * the tab layout.
     */
    private val tabTitles = arrayListOf<CustomTabEntity>(Tab("全部订单"), Tab("收入支出"), Tab("评价统计"))

    private fun selectTab(position: Int) {
        viewpager_m.setCurrentItem(position)
        tabLayout.setCurrentTab(position)
    }

    /**
     * Hands back the prebuilt fragments by position instead of creating new ones; getCount follows
     * the list size, three here.
     */
    class HomePagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : LazyFragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun createItem(container: ViewGroup, position: Int): Fragment {
            return fragments[position]
        }
    }

    private fun requestLocation() {
        // Runtime permissions exist from API 23 on; below that, location starts at once. On denial
        // only a toast is shown and no location is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, LocationUtil.LOCATION_PERMISSIONS,
                    object : PermissionsResultAction() {
                        override fun onGranted() {
                            startLocation()
                        }

                        override fun onDenied(permission: String) {
                            showToast("获取定位权限被拒绝")
                        }
                    })
        } else {
            startLocation()
        }
    }

    /**
     * Fires four independent requests without waiting for them; the refresh indicator is closed on
     * a fixed 3000 ms timer whatever the requests return. The safe call on ptrLayout covers the
     * case where the view is already gone when the timer fires.
     */
    private fun loadData() {
        loadMessages()
        loadBanners()
        requestLocation()
        loadCaseClasses()
        val handler = Handler()
        handler.postDelayed({
            ptrLayout?.refreshComplete()
        }, 3000)
    }


    /**
     * Any failure hides both weather rows; success shows them again, so the rows follow the latest
     * result.
     */
    private fun loadWeather(cityName:String) {
        addSubscription(ServiceFactory.getService().getWeatherIndex(cityName)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<WeatherInfo>() {
                    override fun showError(msg: String?) {
                        super.showError(msg)
                        rlWeather.visibility = View.INVISIBLE
                        ll_xczs.visibility = View.INVISIBLE
                    }

                    override fun onFail3(code: Int, msg: String?) {
                        super.onFail3(code, msg)
                        rlWeather.visibility = View.INVISIBLE
                        ll_xczs.visibility = View.INVISIBLE
                    }

                    override fun onSuccess(resultNm: WeatherInfo?, msg: String?) {
                        rlWeather.visibility = View.VISIBLE
                        ll_xczs.visibility = View.VISIBLE
                        // With no image URL, only the icon is hidden, and the text fields are
                        // still filled.
                        if (resultNm?.weatherPic != null) {
                            imageWeather.loadImage(resultNm?.weatherPic)
                        } else {
                            imageWeather.visibility = View.INVISIBLE
                        }
                        tvWeather.text = resultNm?.weather ?: ""
                        type.text = resultNm?.type ?: ""
                        // A low and high pair wins over the single temp value: lowTemp 12 with
                        // highTemp 20 gives "温度：12~20℃"; with only temp "15" the text is "温度：15";
                        // with neither, the label is hidden.
                        if (resultNm?.lowTemp != null && resultNm?.highTemp != null) {
                            tvTemp.text = "温度：" + resultNm?.lowTemp + "~" + resultNm?.highTemp + "℃"
                        } else {
                            if (resultNm?.temp.isNullOrEmpty()) {
                                tvTemp.visibility = View.INVISIBLE
                            } else {
                                tvTemp.text = "温度：" + resultNm?.temp
                            }

                        }
                    }
                }))
    }


    /**
     * 精品课堂
     */
    private fun loadCaseClasses() {
        // Requests only the first page of classes, and the result replaces the adapter data.
        ServiceFactory.getService().getCaseClasses(PageParamsBase().apply {
            pageNumber = 1
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<PageInfoBase<CaseClassInfo>>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<PageInfoBase<CaseClassInfo>>) {
                        // A reply with no obj or no datas leaves the adapter's current list as it
                        // is.
                        if (result.obj != null && result.obj?.datas != null) {
                            classRoomAdapter.setData(result.obj?.datas!!)
                        }
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }

                })
    }


    /**
     * Public so the permission callback can call it; each call replaces locationListener with a
     * new instance.
     */
    fun startLocation() {
        locationListener = object : AMapLocationListener {
            override fun onLocationChanged(amapLoc: AMapLocation?) {
                if (amapLoc != null) {
                    val errorCode = amapLoc.getErrorCode()
                    // Fixes with a non-zero error code or an empty city are ignored, and the
                    // listener keeps listening until a usable fix comes in.
                    if (errorCode == 0 && !TextUtils.isEmpty(amapLoc.city)) {
                        // Stops updates after the first usable fix, so the city, the point and the
                        // event below are set only once per startLocation call.
                        LocationUtil.stopLocation(getLocationListener())
                        val locationHelper = LocationUtil.getInstance()
                        locationHelper.provinceName = amapLoc.province
                        locationHelper.cityName = amapLoc.city
                        locationHelper.latitude = amapLoc.longitude.toString()
                        locationHelper.longitude = amapLoc.latitude.toString()
                        val point = ChoicePointInfo()

                        point.poiAddress = amapLoc.address
                        point.poiProvince = amapLoc.province
                        point.poiCity = amapLoc.city
                        point.poiArea = amapLoc.district
                        point.latitude = amapLoc.latitude
                        point.longitude = amapLoc.longitude
                        tvCity.text = point.poiCity
                        locationHelper.choicePoint = point
                        // locationSuccer later reads cityName back from LocationUtil, so the
                        // fields above must be stored before this post.
                        EventPoster.getInstance().postLocationCitySuccess()
                    }
                }
            }
        }
        LocationUtil.startLocation(mContext, getLocationListener())
    }


    /**
     * Overrides showError with an empty body, so order-statistics errors show nothing to the user.
     */
    class OrderErrorCallback : ErrorConsumer() {
        override fun showError(msg: String) {
        }
    }

    /**
     * Both this and BannerErrorCallback only defer to the ErrorConsumer base behaviour.
     */
    class MessageErrorCallback : ErrorConsumer() {
        override fun showError(msg: String?) {
            super.showError(msg)
        }
    }

    class BannerErrorCallback : ErrorConsumer() {
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }

    /**
     * Fetches messages with fixed arguments 10 and 1 and turns each one into a TextView that is
     * handed to uv_m_message; an empty datas list passes an empty view list.
     */
    fun loadMessages() {
        ServiceFactory.getService().getMessageSends(10, 1).compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<PageInfoBase<Message>>>() {

                    override fun onSuccess(result: ResultBase<PageInfoBase<Message>>?) {
                        val pageBase = result!!.obj
                        if (pageBase != null) {
                            val messages = pageBase.datas
                            val texts = ArrayList<View>()
                            for (message in messages) {
                                val tv = TextView(mContext)
                                tv.text = message.content
                                // Every message view gets the same colour and vertical centring.
                                tv.setTextColor(Color.parseColor("#FF833F"))
                                tv.gravity = Gravity.CENTER_VERTICAL
                                texts.add(tv)
                            }
                            uv_m_message.setViews(texts)
                        }
                    }
                }, MessageErrorCallback())

    }

    fun getLocationListener(): AMapLocationListener? {
        return locationListener
    }

    fun getOrderStatis(): OrderStatis {
        return orderStatis
    }

    /**
     * Called from onResume, pull refresh and two event keys, so the statistics reload often; each
     * success rebuilds the grid adapter instead of updating the old one.
     */
    private fun loadOrderStatis() {
        ServiceFactory.getService().getStoreStatistics(null).compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<OrderStatis>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                    }

                    override fun onSuccess(result: ResultBase<OrderStatis>) {
                        if (result.obj != null) {
                            orderStatis = result.obj!!
                            // Four columns; OrderFunctionAdapter gets the newly stored statistics
                            // through getOrderStatis.
                            rl_m_functionList.layoutManager = (GridLayoutManager(mContext, 4))
                            rl_m_functionList.adapter = (OrderFunctionAdapter(mContext, getOrderStatis()))
                            tv_m_order_todayOrderCount.text = getOrderStatis().todayOrderCount.toString()
                            // Always two decimals: 1234.5 becomes "1234.50" and 0 becomes "0.00".
                            val decimalFormat = DecimalFormat("0.00")
                            tv_m_order_todayTurnover.text = decimalFormat.format(getOrderStatis().todayTurnover)
                            tv_m_order_monthTurnover.text = decimalFormat.format(getOrderStatis().monthTurnover)

                        }
                    }
                }, OrderErrorCallback())


    }

    /**
     * Holds the list that is currently in the carousel; the click handler uses it to resolve a
     * position.
     */
    private var bannerList: List<BannerInfo> = ArrayList()

    fun getBannerList(): List<BannerInfo> {
        return bannerList
    }


    fun loadBanners() {
        ServiceFactory.getService().getBannerList(1).compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<BannerInfo>>>() {

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<List<BannerInfo>>) {
                        // result.obj is cast to the list type, and that list goes straight into
                        // setBanners.
                        setBanners(result.obj as List<BannerInfo>)
                    }
                }, BannerErrorCallback())

    }

    fun setOrderStatis(orderStatis: OrderStatis) {
        this.orderStatis = orderStatis
    }


    /**
     * Stores the list first so that clicks resolve against it, then passes it to the banner along
     * with the BannerImageLoader2 image loader.
     */
    fun setBanners(obj: List<BannerInfo>) {
        // 图片集合
        bannerList = obj
        banner.u(obj)

        banner.q(1)
        banner.setImageLoader(BannerImageLoader2())
        banner.x()
    }


    /**
     * Runs on the main thread because it writes to views; it reacts to three event keys and
     * ignores every other one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationSuccer(event: Event<String>) {
        if ("location_city_success" == event.key) {
            // An empty city name shows a failure label, and no weather request is made.
            if (CommonUtils.isNotEmpty(LocationUtil.getInstance().cityName)) {
                tvCity.text = LocationUtil.getInstance().cityName
                loadWeather(LocationUtil.getInstance().cityName)
            } else {
                tvCity.text = "定位失败"
            }
        } else if ("UPDATE_CIRCLE_REQUEST_LIST" == event.key) {
            loadOrderStatis()
        }else if ("update_order_info" == event.key) {
            loadOrderStatis()
        }
    }

    /**
     * Unregisters from EventBus and stops location together; if startLocation never ran, the
     * listener passed here is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        LocationUtil.stopLocation(getLocationListener())

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionsManager so that the onGranted or onDenied callbacks
        // set up in requestLocation can fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Reloads statistics each time the fragment resumes, so figures changed on other screens
        // show up on return.
        loadOrderStatis()
    }

}
