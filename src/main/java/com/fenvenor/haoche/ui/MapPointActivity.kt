/*
 * Lets the user pick a point on an AMap map and hands it back to the calling activity. The map
 * camera acts as the selector: each time a camera move finishes, its centre is reverse-geocoded,
 * the result is split into a place line and an address line on screen, and choicePointInfo is
 * filled from it. Own-location tracking starts only after the location permission is granted, and
 * each fix recentres the camera on the user. The confirm button returns choicePointInfo as the
 * result and closes the screen.
 */
package com.fenvenor.haoche.ui

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.autonavi.amap.mapcore.Inner_3dMap_location
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.util.PermissionConstants
import kotlinx.android.synthetic.main.activity_map_poi.*

class MapPointActivity : BaseActivity(), View.OnClickListener {

    lateinit var name: String
    // Created empty in initView and filled field by field by saveChoicePoint after each reverse
    // geocode; onActivityResult can replace it with a point handed back from elsewhere.
    lateinit var choicePointInfo: ChoicePointInfo
    lateinit var aMap: AMap
    // Created in initView; its listener receives the answers to the queries sent from
    // onCameraChangeFinish.
    lateinit var geocodeSearch : GeocodeSearch

    override fun getLayoutId(): Int = R.layout.activity_map_poi

    companion object {
        /**
         * The picked point comes back to the caller's onActivityResult under requestCode, as the
         * "choice_point_info" extra; explanation is the label and title of this screen.
         */
        fun launch(activity: Activity, requestCode: Int, explanation: String) {
            val intent = Intent(activity, MapPointActivity::class.java)
            intent.putExtra("select_point_explanation", explanation)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initView() {
        // Reads the label passed by launch, which is shown both in the explanation text view and
        // as the top bar title.
        name = intent.getStringExtra("select_point_explanation")
        topbar.setOnTopBarViewClickListener(this)
        tv_point_explanation.text = name
        topbar.setTitle(name).setOnTopBarViewClickListener(this)
        btn_determine.setOnClickListener(this)

        choicePointInfo = ChoicePointInfo()
        aMap = mapView.getMap()
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f))
        aMap.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location?) {
                // The cast to Inner_3dMap_location gives access to the POI name and address, which
                // are shown until a reverse-geocode result replaces them.
                val locData: Inner_3dMap_location = location as Inner_3dMap_location
                tv_poi_name.text = locData.poiName
                tv_poi_address.text = locData.address
                val lng = LatLng(locData.latitude, locData.longitude)
                // Every location fix recentres the camera on the user at zoom 17, the same level
                // set when the map is first configured.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng,
                    17f))

            }
        })
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                cameraPosition?.let {
                    val target = it.target
                    // 逆地址解析
                    var query = RegeocodeQuery(LatLonPoint(target.latitude,target.longitude), 50f,
                        GeocodeSearch.AMAP)
                    geocodeSearch.getFromLocationAsyn(query)
                }
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }
        })
        //创建GeocodeSearch实例
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                result?.let {
                    val formatAddress = it.regeocodeAddress.formatAddress
                    val district = it.regeocodeAddress.district
                    // Splits formatAddress right after the district name. For example,
                    // formatAddress "XcityYdistZroad" with district "Ydist" gives index 5 and
                    // startIndex 10, so the name line is "Zroad" and the address line is
                    // "XcityYdist". If the district ends the string, as in "XcityYdist",
                    // startIndex falls back to index 5, which gives "Ydist" and "Xcity".
                    val index = formatAddress.indexOf(district)
                    var startIndex = if (index + district.length >= formatAddress.length){
                        index
                    }else{
                        index + district.length
                    }
                    // When the district is not found (index -1), the name line is cleared and the
                    // whole formatted address goes on the address line.
                    if(index!=-1 && formatAddress.length>startIndex){
                        tv_poi_name.text = formatAddress.substring(startIndex)
                        tv_poi_address.text = formatAddress.substring(0,startIndex)
                    }else{
                        tv_poi_name.text = ""
                        tv_poi_address.text = formatAddress
                    }


                    // saveChoicePoint reads the name line that was just written, so the text views
                    // must be set before this call.
                    if (it.regeocodeQuery != null && it.regeocodeQuery.point != null) {
                        saveChoicePoint(it.regeocodeAddress, it.regeocodeQuery.point.latitude,
                            it.regeocodeQuery.point.longitude)
                    }
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {

            }
        })
        aMap.getUiSettings().setZoomControlsEnabled(true);//是否显示地图缩放按钮
        aMap.getUiSettings().setZoomPosition(1); //地图缩放按钮的位置
        aMap.getUiSettings().setLogoPosition(0); //logo位置

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive onCreate before initView calls getMap on it and configures the
        // map.
        mapView.onCreate(savedInstanceState)
        initView()

        // The permission request is posted to run 200 ms later on the main thread, after onCreate
        // has returned.
        Handler().postDelayed(  {
            requestLocationPermission()
        },200)

    }


    private fun requestLocationPermission(){
        // Below API 23, location permission is granted at install time, so tracking is enabled
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, PermissionConstants.LOCATION,
                object : PermissionsResultAction() {
                    override fun onGranted() {
                        enableMyLocation()
                    }

                    override fun onDenied(permission: String) {
                        showToast("获取定位权限被拒绝")
                    }
                })
        } else {
            enableMyLocation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1001 that carries data is used; the point it
        // holds replaces choicePointInfo and is returned at once.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            choicePointInfo = data.getParcelableExtra("choice_point_info")
            returnChoicePointInfo()
        }
    }

    private fun returnChoicePointInfo() {
        // If isNotEmpty is false, no result is set and the screen stays open.
        if (choicePointInfo.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("choice_point_info", choicePointInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            btn_determine -> returnChoicePointInfo()
        }
    }

    private fun saveChoicePoint(addressInfo : RegeocodeAddress, latitude : Double, longitude : Double) {

        // poiAddress takes the name line, which is the part after the district, while province,
        // city and district come from the geocoder fields and the coordinates come from the query
        // point.
        choicePointInfo.poiAddress = tv_poi_name.text.toString()
        choicePointInfo.poiProvince = addressInfo.province
        choicePointInfo.poiCity = addressInfo.city
        choicePointInfo.poiArea = addressInfo.district
        choicePointInfo.latitude = latitude
        choicePointInfo.longitude = longitude
    }


    private fun enableMyLocation() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        // The accuracy circle gets a transparent fill and zero stroke width, so only the location
        // marker is drawn.
        myLocationStyle.radiusFillColor(ContextCompat.getColor(mContext,R.color.transparent))
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.showMyLocation(true)
        aMap.setMyLocationStyle(myLocationStyle)
        // 设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setMyLocationButtonEnabled(true)
        // Tracking starts only here, so no onMyLocationChange callbacks arrive before permission
        // is granted.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    override fun onResume() {
        super.onResume()
        // The MapView is driven by forwarding onResume, onPause, onSaveInstanceState and onDestroy
        // from the activity.
        mapView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Map overlays are cleared before the MapView itself is destroyed.
        aMap.clear()
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results to PermissionsManager, which fires the onGranted or onDenied
        // callback registered in requestLocationPermission.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults)
    }



}
