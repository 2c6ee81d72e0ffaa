/*
 * Shows a rescue map screen: it lets the user pick a rescue type, loads that type's price from the
 * server and reverse-geocodes wherever the map camera stops into an address. The starting point
 * comes from the shared LocationHelper instance's choicePointInfo, and each finished
 * reverse-geocode rewrites that object's address and coordinates. Submitting hands the current
 * tabPosition, rescuePrice and choicePointInfo to RoadRescueOrderActivity. onCreate must call
 * mapView.onCreate before initView so that mapView.map is ready, and the location permission
 * request runs 200 ms later. Results from InputPoisActivity re-center the map, which starts a new
 * reverse-geocode.
 */
package com.fenvenor.haoche.ui.c.roadRescue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.autonavi.amap.mapcore.Inner_3dMap_location
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.ProtocolInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.RoadRescuePriceInfo
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.HtmlUtils
import com.fenvenor.haoche.util.LocationHelper as LocationUtil
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_c_roadrescue.*

class RoadRescueActivity : BaseActivity() {
    // Assigned from mapView.map in initView; every map listener and camera move goes through it.
    lateinit var aMap: AMap
    lateinit var geocodeSearch: GeocodeSearch
    // Starts as the shared LocationHelper instance's object and is edited in place by
    // fillChoicePointInfo. A result for request 1001 replaces it with the returned parcel.
    lateinit var choicePointInfo: ChoicePointInfo
    // Read once from the launch intent; the battery value 3 switches the whole screen into
    // single-tab battery mode.
    var rescueType = 0
        private set
    // Holds the most recent position reported by the my-location listener.
    lateinit var latlon: LatLng
    // Tab index 0 to 2 in road-rescue mode, or the fixed value 3 in battery mode; it is forwarded
    // unchanged to the order screen.
    var tabPosition = 0
    // When true, each location update animates the camera to the new fix. A map touch sets it to
    // false.
    var locationFollowing = false
    // Empty until the first price request succeeds; a later failed or empty response leaves the
    // previous value in place.
    var rescuePrice: String = ""//页面上价格
    // Titles in tab-position order; onTabSelect copies the selected title into the rescue_type
    // label.
    val tabs =
        arrayListOf<CustomTabEntity>(
            Tab("搭电"),
            Tab("拖车"),
            Tab("换胎")
        )
    // The single tab shown when the screen is opened in battery mode.
    private val batteryTabs =
        arrayListOf<CustomTabEntity>(
            Tab("更换电瓶")
        )

    // Keeps the constants private and exposes them only through getters, so callers build the same
    // intent that initView parses.
    companion object {
        private
                val batteryRescueType = 3

        private
                val typeExtraKey = "RESCUETYPE"

        private
                val defaultRescueType = 0

        // Returns the battery-mode constant, not the type the current screen was opened with.
        fun getRescueType(): Int {
            return batteryRescueType
        }

        fun getTypeExtraKey(): String {
            return typeExtraKey
        }

        fun getDefaultRescueType(): Int {
            return defaultRescueType
        }

        // The extra written here is what initView reads back into rescueType.
        fun start(context: Context, rescueType: Int) {
            val intent = Intent(context, RoadRescueActivity::class.java)
            intent.putExtra(getTypeExtraKey(), rescueType)
            context.startActivity(intent)
        }
    }

    // Uses the same request code 121 as the search bar, so the chosen POI is handled by the 121
    // branch of onActivityResult.
    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        val intent = Intent(this , InputPoisActivity::class.java)
        this.startActivityForResult(intent, 121);
    }

    // Below API 23 permissions are granted at install, so the map's location layer is turned on
    // directly. On newer systems the grant arrives through onRequestPermissionsResult.
    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 如果是6.0以上将需要申请运行时权限
            PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(
                    this, LocationUtil.LOCATION_PERMISSIONS,
                    object : PermissionsResultAction() {
                        override fun onGranted() {
                            enableMyLocation()
                        }

                        override fun onDenied(permission: String) {
                            showToast("获取定位权限被拒绝")
                        }

                    }
                )
        } else {
            enableMyLocation()
        }

    }

    // Returns the point to the caller and closes only when it has content; otherwise the screen
    // stays open.
    private fun submitChoicePoint() {
        if (choicePointInfo.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("choice_point_info", choicePointInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 填充ChoicePointInfo对象
     */
    private fun fillChoicePointInfo(address: RegeocodeAddress, lat: Double, lon: Double) {
        // Reads the label rather than the geocoder address because onRegeocodeSearched has just
        // written the trimmed street part there.
        val addrStr = tv_poi_address.text.toString()
        choicePointInfo.poiAddress = addrStr
        choicePointInfo.poiProvince = address.province
        choicePointInfo.poiCity = address.city
        choicePointInfo.poiArea = address.district
        choicePointInfo.latitude = lat
        choicePointInfo.longitude = lon
    }

    // A transparent fill with zero stroke hides the accuracy circle around the custom icon.
    // Turning location on is what starts the updates delivered to setOnMyLocationChangeListener.
    private fun enableMyLocation() {
        val myLocationStyle = MyLocationStyle()
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.drawable.icon_rescue_location)
        )
        myLocationStyle.myLocationType(1)
        myLocationStyle.radiusFillColor(ContextCompat.getColor(mContext, R.color.transparent))
        myLocationStyle.strokeWidth(0f)
        //设置定位蓝点的Style
        myLocationStyle.showMyLocation(true)
        aMap.setMyLocationStyle(myLocationStyle)
        aMap.isMyLocationEnabled = true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_roadrescue
    }

    override fun initView() {
        // A missing extra falls back to 0, which opens the three-tab road-rescue mode.
        rescueType = intent.getIntExtra(typeExtraKey, defaultRescueType)
        topbar.setOnTopBarViewClickListener(this)
        // Battery mode loads price type 2 and registers no tab listener, so tabPosition stays 3.
        if(rescueType== batteryRescueType){//更换电瓶
            tabPosition= 3
            tabLayout.setTabData(batteryTabs)
            loadRescuePrice(2)
            topbar.setTitle("更换电瓶")
            rescue_type.setText("更换电瓶服务费")
        }else{//道路救援
            tabLayout.setTabData(tabs)
            loadRescuePrice(0)
            topbar.setTitle("道路救援")
            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    if(rescueType== batteryRescueType){//更换电瓶
                        tabPosition=3
                        tv_type.visibility=View.GONE
                        ll_type.visibility=View.VISIBLE
                        loadRescuePrice(2)
                        rescue_type.setText("更换电瓶服务费")
                    }else{//搭电 拖车 换胎
                        // Price type codes map as follows: tab 0 loads type 0 and tab 2 loads type
                        // 1. Tab 1 (towing) shows tv_type instead of the price row and loads
                        // nothing, so rescuePrice keeps the last value loaded.
                        tabPosition = position
                        if (position == 1) {
                            tv_type.visibility = View.VISIBLE
                            ll_type.visibility = View.GONE
                        } else {
                            tv_type.visibility = View.GONE
                            ll_type.visibility = View.VISIBLE
                            rescue_type.setText(tabs.get(position).tabTitle)
                            if (position == 0) {
                                loadRescuePrice(0)
                            } else {
                                loadRescuePrice(1)
                            }
                        }
                    }

                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
        // The camera opens at zoom 17 on these stored coordinates, before any location fix exists.
        choicePointInfo = LocationUtil.getInstance().choicePointInfo

        aMap = mapView.map
        aMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    choicePointInfo.latitude,
                    choicePointInfo.longitude
                ),
                17f
            )
        )
        // The fix is cast to the map SDK's internal location class to read poiName. The label
        // shows that name until the camera stops and the reverse-geocode overwrites it.
        aMap.setOnMyLocationChangeListener { location: Location ->
            val loc = location as Inner_3dMap_location
            var addr = loc.poiName
            tv_poi_address.text = addr
            latlon = LatLng(loc.latitude, loc.longitude)
            if (locationFollowing) {
                aMap.animateCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(
                            loc.latitude,
                            loc.longitude
                        )
                    )
                )
            }
        }
        // Any touch, including a drag, stops the camera from following later fixes.
        aMap.setOnMapTouchListener { event: MotionEvent ->
            // 用户触摸地图后不再跟随定位点移动
            locationFollowing = false
        }
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
                // 移动中
            }

            // Fires after drags, moveCamera and animateCamera alike, so every camera change ends
            // in a reverse-geocode of the center within a 50 m radius. The answer arrives later in
            // onRegeocodeSearched.
            override fun onCameraChangeFinish(position: CameraPosition?) {
                if (position != null) {
                    // 识别地理位置
                    val latLonPoint: LatLonPoint = LatLonPoint(
                        position.target.latitude,
                        position.target.longitude
                    )
                    val query: RegeocodeQuery = RegeocodeQuery(
                        latLonPoint,
                        50f,
                        GeocodeSearch.AMAP
                    )
                    geocodeSearch.getFromLocationAsyn(query);
                }
            }

        })
        // The listener below is the only consumer of the queries sent from onCameraChangeFinish.
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (result != null) {

                    val formatAddress = result.regeocodeAddress.formatAddress
                    val district = result.regeocodeAddress.district
                    // Example: a 15-character formatAddress with the district at index 6 and
                    // length 3 gives startIndex 9, and the label shows the text from index 9 on.
                    // If the district sits at index 12, startIndex 15 is not less than the length,
                    // so it falls back to 12 and the label shows the district. If the district is
                    // not found, index is -1 and the label is cleared.
                    var index = formatAddress.indexOf(district);
                    // 截取区县之后的地址，区县位于末尾时保留区县
                    var startIndex = index + district.length
                    if (startIndex >= formatAddress.length) {
                        startIndex = index
                    }
                    if (index != -1 && formatAddress.length > startIndex) {
                        tv_poi_address.text = formatAddress.substring(startIndex)
                    } else {
                        tv_poi_address.text = ""
                    }
                    // Stores the queried point, which is the camera center, not the device
                    // location. The address stored is the label text set just above.
                    if (result.regeocodeQuery?.point != null) {
                        fillChoicePointInfo(
                            result.regeocodeAddress,
                            result.regeocodeQuery.point.latitude,
                            result.regeocodeQuery.point.longitude
                        )
                    }
                }
            }

        })

        //设置默认定位按钮是否显示，非必需设置。
        aMap.uiSettings.isMyLocationButtonEnabled = false
        //zoomcontrols隐藏
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.setZoomPosition(1) //设置缩放按钮显示位置。

        //设置logo位置
        aMap.uiSettings.logoPosition = 0
        // latlon is assigned only by the my-location listener, so the click does nothing until at
        // least one location update has arrived.
        img_requestlocation.setOnClickListener {
            if (!::latlon.isInitialized) return@setOnClickListener
            // Zoom 17 with zero tilt and bearing also undoes any rotation or tilt. moveCamera
            // still ends in onCameraChangeFinish, so the address is refreshed.
            val position =
                CameraPosition(
                    latlon,
                    17f,
                    0f,
                    0f
                )
            val update =
                CameraUpdateFactory.newCameraPosition(position)
            aMap.moveCamera(update)
        }
        // Nothing is validated here: towing sends whatever price was loaded last, and the point
        // may still hold the initial stored location.
        tv_commit.clickWithTrigger {
            RoadRescueOrderActivity.start(mContext,tabPosition, rescuePrice, choicePointInfo)

        }

        tv_agreement.clickWithTrigger{
            showDefaultLoading()
            // Fetches agreement 0. The protocol HTML is passed through the config's url field, and
            // the viewer is started with the application context.
            ServiceFactory.getService().getServiceAgreement(0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<ProtocolInfo>>() {
                    override fun onSuccess(result: ResultBase<ProtocolInfo>) {
                        disMissLoading()
                        val content = HtmlUtils.buildHtmlWithImageStyle(result.obj.protocol)
                        val webviewConfig = WebViewConfig();
                        webviewConfig.url =  content
                        webviewConfig.title =  "服务协议"
                        WebViewActivity.launch(App.getInstance(),webviewConfig,0)
                    }

                    // Both the failure path and the ErrorConsumer path close the loading dialog,
                    // so it cannot stay open after a failed request.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast("网络开小差呢！");
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                        disMissLoading()
                    }
                })

        }
        fl_search.clickWithTrigger {
            val intent = Intent(this , InputPoisActivity::class.java)
            this.startActivityForResult(intent, 121);
        }
    }



    // Request 1001 returns a finished point and ends this screen. Request 121 returns a PoiItem,
    // and moving the camera to it starts a new reverse-geocode through the camera listener.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //requestCode用来区分是那个界面返回的数据
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode === 1001) {
                if (data != null) {
                    choicePointInfo = data.getParcelableExtra("choice_point_info")
                    submitChoicePoint()
                }
            }
            if (requestCode === 121) {
                if (data != null) {

                    // Reads the POI's latLonPoint without a null check, so a result without the
                    // extra is not handled.
                    var tip = data.getParcelableExtra<PoiItem>("ExtraTip")

                    var aMapLocation = tip.latLonPoint
                    var lt = aMapLocation.latitude
                    var ln = aMapLocation.longitude
                    val ll = LatLng(lt, ln)
                    aMap.animateCamera(
                        CameraUpdateFactory.newLatLng(
                            ll
                        )
                    )
                }
            }
        }
    }

    // The map view must be created before initView reads mapView.map. The permission request is
    // posted 200 ms later on the main thread.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState)
        initView()
        Handler().postDelayed(Runnable {
            requestLocationPermission()
        }, 200)

    }

    // Clears overlays and listeners' drawings from the map before destroying the view that owns
    // it.
    override fun onDestroy() { //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        super.onDestroy()
        aMap.clear()
        mapView.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results so the PermissionsResultAction in requestLocationPermission
        // gets its onGranted or onDenied call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState)
    }

    // Type codes used in this class are 0 for jump start, 1 for tire change and 2 for battery. On
    // success both rescuePrice and tv_price are updated; a null obj changes neither. Failures only
    // show the server or error message.
    fun loadRescuePrice(type: Int)
    {
        ServiceFactory.getService().getRescuePriceByType(type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<RoadRescuePriceInfo>>() {
                override fun onSuccess(result: ResultBase<RoadRescuePriceInfo>) {
                    if(result.obj != null) {
                        val data = result.obj
                        rescuePrice = data!!.rescuePrice
                        tv_price.setText(data.rescuePrice)
                    }
                }

                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            })

    }
}
