/*
 * Lets the user create a new delivery address or edit an existing one, then sends it to the
 * server. When the intent carries an AddressInfo, initView fills the form and the shared params
 * object from it and sets params.id, which later makes saveAddress update instead of add. A
 * background thread loads the province, city and area list and builds the CityPicker on the UI
 * thread, and each selection from it overwrites params.province, city and area. submit copies the
 * form fields into params and saves; every successful save or delete notifies AccountManager and
 * closes the screen.
 */
package com.fenvenor.haoche.ui.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.CityInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.AddChangeAddressParams
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.onClick
import com.fenvenor.haoche.ext.setupPicker
import com.fenvenor.haoche.ext.textString
import com.fenvenor.haoche.net.ApiErrorHandler
import com.fenvenor.haoche.net.ApiManager
import com.fenvenor.haoche.net.ResultSubscriber
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CacheHelper
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.CityPicker
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_add_change_address.*

class AddChangeAddressActivity : BaseActivity() {
    // Null until the background thread in initView has built the picker.
    private var cityPicker: CityPicker? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_add_change_address
    }

    // Single request object shared by the edit prefill, the picker listener, submit, save and
    // delete; its id decides whether a save adds or updates.
    val params = AddChangeAddressParams()
    override fun initView() {
        topbar.bindActivity(this)

        // Present only when started through startEdit; with startNew it is null and the form stays
        // blank in add mode.
        var addressInfo = intent.getParcelableExtra<AddressInfo>("ADDRESS_INFO")
        if (addressInfo != null) {
            topbar.setTitleText("编辑收货地址")
            params.id = addressInfo.id
            et_user_name.setText(addressInfo.linkName)
            tv_user_phone.setText(addressInfo.linkTel)

            var address = addressInfo.address
            // The stored address begins with a "province-city-area" token followed by spaces, the
            // same shape submit builds, so the first space-separated token holds the region. For
            // example, "A-B-C C Road 1" gives the token "A-B-C", which is split into A, B and C.
            var addressParts = address.split(" ")
            if (addressInfo.address.isNotEmpty() && addressParts.isNotEmpty()) {
                var city = addressParts[0]
                tv_city.text = city
                var cityParts = city.split("-")
                params.province = cityParts[0]
                params.city = cityParts[1]
                params.area = cityParts[2]
            }
            // Strips the "province-city-area area " prefix that submit adds, so only the street
            // detail is left to edit; with the example above, "Road 1" remains. If the prefix does
            // not match, the whole address is shown unchanged.
            tv_address.setText(addressInfo.address.removePrefix("${params.province}-${params.city}-${params.area} ${params.area} "))
            tv_default.isSelected = (addressInfo.isDefault == 1)
            tvdelete.visibility = View.VISIBLE
        }
        // Reading the region list runs off the main thread, while the picker must be created and
        // configured on the UI thread, hence runOnUiThread.
        thread {
            var cities = CacheHelper.getInstance().getProvinceCityAreaList(this)
            runOnUiThread {
                cityPicker = CityPicker(
                    this@AddChangeAddressActivity,
                    cities.toList()
                )
                cityPicker?.run {
                    this.setupPicker(mContext)
                    setConfirmText("完成")
                    setCyclic(false)
                    setOnCitySelectedListener(object : CityPicker.OnCitySelectedListener {
                        override fun onCitySelected(
                            province: CityInfo,
                            city: CityInfo,
                            district: CityInfo
                        ) {
                            // The label joins the names with spaces, while params keeps them as
                            // separate fields for submit to rebuild with hyphens.
                            val cityText = "${province.itemName} ${city.itemName} ${district.itemName}"
                            tv_city.text = cityText
                            params.province = province.itemName
                            params.city = city.itemName
                            params.area = district.itemName
                        }
                    })
                }
            }
        }
        // The null-checked call ignores taps made before the picker has been built.
        tv_city.click { cityPicker?.f() }
        // Each tap flips the selected state, which submit reads as the default-address flag.
        tv_default.onClick<TextView>(Toggle)
        // The delete button is made visible only in edit mode, so params.id has been set whenever
        // this runs.
        tvdelete.click { deleteAddress() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Sends params, including its id, to the delete endpoint. Success notifies AccountManager and
    // finishes, while a failure result or a network error only shows a toast and leaves the screen
    // open.
    private fun deleteAddress() {
        addDisposable(
            ApiManager.getApi().deleteAddress(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ResultSubscriber<ResultBase<*>>() {
                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        disMissLoading()
                        showToast(errorMsg)
                    }

                    override fun onSuccess(resultBase: ResultBase<*>) {
                        disMissLoading()
                        AccountManager.getInstance().notifyAddressChanged()
                        finish()
                    }
                }, object : ApiErrorHandler() {
                    override fun onError(s: String) {
                        disMissLoading()
                        showToast(s)
                    }
                })
        )

    }

    // Shows a submitting indicator and routes on params.id: null or empty means a new address goes
    // to addAddress, otherwise the existing one goes to updateAddress. Both branches handle their
    // results identically, and the chosen request's disposable is handed to addDisposable.
    private fun saveAddress() {
        showLoading(R.string.in_submit)
        addDisposable(
            if (params.id.isNullOrEmpty()) {
                ApiManager.getApi().addAddress(params)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(object : ResultSubscriber<ResultBase<*>>() {
                        override fun onFailure(errorCode: Int, errorMsg: String?) {
                            disMissLoading()
                            showToast(errorMsg)
                        }

                        override fun onSuccess(resultBase: ResultBase<*>) {
                            disMissLoading()
                            AccountManager.getInstance().notifyAddressChanged()
                            finish()
                        }
                    }, object : ApiErrorHandler() {
                        override fun onError(s: String) {
                            disMissLoading()
                            showToast(s)
                        }
                    })
            } else {
                ApiManager.getApi().updateAddress(params)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(object : ResultSubscriber<ResultBase<*>>() {
                        override fun onFailure(errorCode: Int, errorMsg: String?) {
                            disMissLoading()
                            showToast(errorMsg)
                        }

                        override fun onSuccess(resultBase: ResultBase<*>) {
                            disMissLoading()
                            AccountManager.getInstance().notifyAddressChanged()
                            finish()
                        }
                    }, object : ApiErrorHandler() {
                        override fun onError(s: String) {
                            disMissLoading()
                            showToast(s)
                        }
                    })
            }
        )
    }

    // Nothing is sent while the region label still reads 所在地区, because then no province, city or
    // area has been chosen.
    override fun submit() {
        if (tv_city.textString() == "所在地区") {
            showToast("请选择您所在的地区")
            return
        }
        params.consignee = et_user_name.textString()
        params.phone = tv_user_phone.textString()
        // Rebuilds the stored format that initView reads back. For example, province A, city B,
        // area C and detail "Road 1" give "A-B-C C Road 1".
        params.addressDetail = "${params.province}-${params.city}-${params.area} ${params.area} ${tv_address.textString()}"
        // 地址，县城，地址
        params.defaultAddress = if (tv_default.isSelected) 1 else 0
        // Saving happens only when params reports itself non-empty; otherwise submit returns
        // without a message.
        if (params.isNotEmpty()) {
            saveAddress()
        }
    }

    companion object Launcher {
        /**
         * Opens the form in add mode: there is no ADDRESS_INFO extra, so params.id stays unset.
         */
        fun startNew(context: Context) {
            context.startActivity(Intent(context, AddChangeAddressActivity::class.java))
        }

        /**
         * Opens the form in edit mode by passing the address as the ADDRESS_INFO parcelable extra
         * that initView reads.
         */
        fun startEdit(context: Context, addressInfo: AddressInfo) {
            var intent = Intent(context, AddChangeAddressActivity::class.java)
            intent.putExtra("ADDRESS_INFO", addressInfo)
            context.startActivity(intent)
        }

    }
}
