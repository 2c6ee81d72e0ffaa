/*
 * Fills the car-owner home. initView injects the presenter. initData then wires the search box,
 * fills the function grid with seven service slots, sets up the history and store lists, attaches
 * the presenter and starts loading. The store recommendations load once at start with whatever
 * position LocationHelper holds, and again after a location fix, which also updates LocationHelper
 * and posts a city event. Of the HomeView callbacks, only history and stores feed adapters.
 * onDestroy detaches the presenter and stops location.
 */
package com.fenvenor.haoche.ui.company.main

import android.os.Build
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.AuthorReleaseInfo
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.FunctionInfo
import com.fenvenor.haoche.entity.SearchHistoryInfo
import com.fenvenor.haoche.entity.StoreInfo
import com.fenvenor.haoche.entity.params.StoreParams
import com.fenvenor.haoche.entity.uimodel.BannerInfo
import com.fenvenor.haoche.entity.uimodel.Store
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.presenter.HomePresenter
import com.fenvenor.haoche.ui.c.SearchActivity
import com.fenvenor.haoche.ui.c.accidentadvisory.AccidentAdvisoryActivity
import com.fenvenor.haoche.ui.c.carbutler.CarButlerActivity
import com.fenvenor.haoche.ui.c.groupcomplaints.GroupComplaintsActivity
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescueActivity
import com.fenvenor.haoche.ui.home.main.function.HomeFunctionAdapter
import com.fenvenor.haoche.ui.home.main.function.SearchHistoryAdapter
import com.fenvenor.haoche.ui.home.main.function.StoreRecommendAdapter
import com.fenvenor.haoche.ui.store.StoreListActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.LocationHelper
import com.fenvenor.haoche.view.HomeView
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import kotlinx.android.synthetic.main.fragment_c_home.*
import javax.inject.Inject

/**
 * Car-owner home (tab 0 of CMainActivity): the search entry, the function grid (the four store
 * categories and the car-owner service slots), the search history and the recommended stores.
 */
class HomeFragment : BaseFragment(), HomeView {

    /**
     * Set by injectMainFragment in initView; reading it before then throws, because lateinit has
     * no value yet.
     */
    @Inject
    lateinit var presenter: HomePresenter

    /**
     * Lazy, so requireContext runs on first use in initData, while the fragment is attached;
     * touching these any earlier would throw.
     */
    private val functionAdapter by lazy { HomeFunctionAdapter(requireContext()) }
    private val historyAdapter by lazy { SearchHistoryAdapter(requireContext(), ArrayList()) }
    private val storeAdapter by lazy { StoreRecommendAdapter(requireContext()) }
    /**
     * Kept so that the same listener can be passed to stopLocation, both on a fix and in
     * onDestroy; it stays null if location never started.
     */
    private var locationListener: AMapLocationListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_c_home

    override fun initView() {
        getFragmentComponent().injectMainFragment(this)
    }

    override fun initData() {
        searchView.clickWithTrigger { SearchActivity.startSearchActivity(requireContext()) }

        // Slots (positions below 10) are drawn by the adapter's SlotItemDelegate after its four
        // store categories: the road rescue types 0 to 3, then the car-owner services.
        functionAdapter.datas.addAll(listOf(
            FunctionInfo(0, R.drawable.icon_home_rescue, "搭电"),
            FunctionInfo(1, R.drawable.icon_home_car, "拖车"),
            FunctionInfo(2, R.drawable.icon_home_ghlt, "换胎"),
            FunctionInfo(3, R.drawable.icon_home_change, "更换电瓶"),
            FunctionInfo(4, R.drawable.icon_home_accident, "事故咨询"),
            FunctionInfo(5, R.drawable.icon_home_butler, "汽车管家"),
            FunctionInfo(6, R.drawable.icon_home_complaints, "集体投诉")
        ))
        // A click reports the slot's position number, not its index in the adapter; openFunction
        // maps that number to a screen.
        functionAdapter.onItemClick = { position -> openFunction(position) }
        rvFunction.layoutManager = GridLayoutManager(requireContext(), 4)
        rvFunction.adapter = functionAdapter

        rvHistory.layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
        rvHistory.adapter = historyAdapter

        rvStore.layoutManager = LinearLayoutManager(requireContext())
        rvStore.adapter = storeAdapter

        // Attached before any load, so the first results can reach the view.
        presenter.attachView(this)
        // Search history belongs to a signed-in user, so guests skip it, while stores load for
        // everyone.
        if (isLoggedIn) presenter.loadSearchHistory()
        // The first load uses whatever coordinates LocationHelper holds now, which may be none
        // yet; a fix reloads the stores.
        loadStores()
        requestLocation()
    }

    private fun loadStores() {
        presenter.loadStores(StoreParams().apply {
            // lat reads LocationHelper.longitude and lng reads its latitude, and startLocation
            // stores a fix crossed the same way. So a fix at latitude 30, longitude 120 is sent as
            // lat 30, lng 120.
            lat = LocationHelper.getInstance().longitude
            lng = LocationHelper.getInstance().latitude
            // Without a stored token, tokenCode 1 is sent with the store query.
            if (AccountManager.getInstance().token.isNullOrEmpty()) tokenCode = 1
        })
    }

    /** Locates as the store home does: the fix goes to LocationHelper (coordinates kept swapped, as its readers expect). */
    private fun requestLocation() {
        // Runtime permissions exist from API 23 on; below that the install-time grant is enough,
        // and location starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, LocationHelper.LOCATION_PERMISSIONS,
                    object : PermissionsResultAction() {
                        override fun onGranted() {
                            startLocation()
                        }

                        override fun onDenied(permission: String) {
                            // A denial only shows a toast; the stores stay as they were loaded at
                            // start.
                            showToast("获取定位权限被拒绝")
                        }
                    })
        } else {
            startLocation()
        }
    }

    private fun startLocation() {
        locationListener = object : AMapLocationListener {
            override fun onLocationChanged(amapLoc: AMapLocation?) {
                // Only error code 0 with a city counts as a usable fix; other updates are ignored,
                // and location keeps running.
                if (amapLoc != null && amapLoc.getErrorCode() == 0 && !TextUtils.isEmpty(amapLoc.city)) {
                    // Stopped at the first usable fix, so later updates do not reload the stores
                    // again.
                    LocationHelper.stopLocation(locationListener)
                    val locationHelper = LocationHelper.getInstance()
                    locationHelper.provinceName = amapLoc.province
                    locationHelper.cityName = amapLoc.city
                    // Stored crossed, with latitude taking the fix's longitude and longitude its
                    // latitude; loadStores crosses them back when it reads them.
                    locationHelper.latitude = amapLoc.longitude.toString()
                    locationHelper.longitude = amapLoc.latitude.toString()
                    // choicePoint keeps the fix uncrossed, together with its address parts.
                    val point = ChoicePointInfo()
                    point.poiAddress = amapLoc.address
                    point.poiProvince = amapLoc.province
                    point.poiCity = amapLoc.city
                    point.poiArea = amapLoc.district
                    point.latitude = amapLoc.latitude
                    point.longitude = amapLoc.longitude
                    locationHelper.choicePoint = point
                    // The store list refreshes on this event; the recommendations reload here.
                    EventPoster.getInstance().postLocationCitySuccess()
                    loadStores()
                }
            }
        }
        // The listener is assigned above before this call, so stopLocation later receives the very
        // same instance.
        LocationHelper.startLocation(mContext, locationListener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so that PermissionsManager can call the PermissionsResultAction
        // given in requestLocation.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    private fun openFunction(position: Int) {
        // For example, 2 opens road rescue with type 2 and 5 opens the car butler, while 11 finds
        // the entry whose position is 11 and opens its category by title.
        when (position) {
            in 0..3 -> RoadRescueActivity.start(requireContext(), position)
            4 -> AccidentAdvisoryActivity.startAccidentAdvisoryActivity(requireContext())
            5 -> CarButlerActivity.start(requireContext())
            6 -> GroupComplaintsActivity.start(requireContext(), "集体投诉")
            // 10 to 13: the store category of that entry, by its title.
            else -> functionAdapter.datas.firstOrNull { it.position == position }?.let {
                StoreListActivity.startWithHomeCategory(requireContext(), it.title)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached first, so late responses find no view; then location stops, so no fix reloads
        // stores after the screen is gone.
        presenter.detachView()
        LocationHelper.stopLocation(locationListener)
    }

    override fun showSearchHistory(searchHistoryInfos: List<SearchHistoryInfo>?) {
        // A null list passes through as null; otherwise the adapter gets a mutable copy, and the
        // presenter's list is left untouched.
        historyAdapter.setData(searchHistoryInfos?.toMutableList())
    }

    override fun showStores(storeInfos: List<StoreInfo>?) {
        // toMutableList<Store>() copies the list into one typed by the Store interface that the
        // adapter takes, which StoreInfo implements.
        storeAdapter.setData(storeInfos?.toMutableList<Store>())
    }

    /**
     * Empty; initData never asks for banners, so this callback is not reached from this screen's
     * own loads.
     */
    override fun showBanners(bannerInfos: List<BannerInfo>?) {
    }

    override fun showNotice(notice: String?) {
    }

    override fun showCaseClasses(caseClassInfos: List<CaseClassInfo>?) {
    }

    override fun showAuthors(authorReleaseInfos: List<AuthorReleaseInfo>?) {
    }
}
