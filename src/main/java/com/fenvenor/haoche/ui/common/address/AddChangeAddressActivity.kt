/*
 * A screen that creates, edits or deletes one shipping address and submits it to the remote
 * service. Starting it with an AddressInfo extra puts it in edit mode: the fields and the shared
 * params object are filled from that address, and the delete button is shown. A city picker is
 * built in the background and writes province, city and area into params. The top bar's right
 * action copies the form into params and then adds or updates. Every successful request posts an
 * address-list update event and closes the screen.
 */
package com.fenvenor.haoche.ui.common.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.CityInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.AddChangeAddressParams
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.AddressPickerView
import kotlinx.android.synthetic.main.activity_add_change_address.*
import kotlin.concurrent.thread

class AddChangeAddressActivity : BaseActivity() {

    /**
     * Null until the background city load finishes, so taps on tv_city do nothing before then.
     */
    private var cityPicker: AddressPickerView? = null

    /**
     * Shared by the form, the picker callback and both requests; a non-empty id means an existing
     * address.
     */
    val params = AddChangeAddressParams()


    /**
     * Sends the whole params object, so it depends on id having been set in initView. This only
     * happens in edit mode, because the delete button is hidden otherwise.
     */
    private fun deleteAddress() {
        addSubscription(ServiceFactory.getService()
                .deleteShippingAddress(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        disMissLoading()
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<*>) {
                        disMissLoading()
                        EventPoster.getInstance().postAddressListUpdate()
                        finish()
                    }

                }, object : ErrorConsumer() {
                    // Covers errors thrown in the stream, as opposed to the failure result handled
                    // by onFail2; both paths dismiss loading and show the message.
                    override fun showError(msg: String) { disMissLoading();showToast(msg) }
                }))
    }


    private fun saveAddress() {
        showLoading(R.string.in_submit)
        // no id yet means a new address, otherwise update the existing one
        val obs = if (params.id.isNullOrEmpty()) ServiceFactory.getService().addShippingAddress(params) else ServiceFactory.getService().updateShippingAddress(params)
        addSubscription(obs
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        disMissLoading()
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<*>) {
                        disMissLoading()
                        EventPoster.getInstance().postAddressListUpdate()
                        finish()
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) { disMissLoading();showToast(msg) }
                }))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_change_address
    }

    override fun onTopBarTextRightClick() {

        // Stops when tv_city still equals the fixed prompt text, meaning no area has been picked
        // or loaded.
        if (tv_city.getTrimmedText() == "所在地区") {
            showToast("请选择您所在的地区")
            return
        }
        params.consignee = et_user_name.getTrimmedText()
        params.phone = tv_user_phone.getTrimmedText()
        // The first space-separated token is "province-city-area", which is the form initView
        // splits back apart when editing.
        params.addressDetail = "${params.province}-${params.city}-${params.area} ${params.area} ${tv_address.getTrimmedText()}"
        // Uses the selection state toggled by the tv_default click handler.
        params.defaultAddress = if (tv_default.isSelected) 1 else 0

        // Nothing is submitted when params.isNotEmpty() is false, and no message is shown on this
        // path.
        if (params.isNotEmpty()) {
            saveAddress()
        }
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        // Present only when the screen was started via startEdit with a non-null address;
        // otherwise the screen stays in add mode.
        var addressInfo = intent.getParcelableExtra<AddressInfo?>("ADDRESS_INFO")
        if (addressInfo != null) {
            topbar.setTitle("编辑收货地址")
            // Setting id makes saveAddress choose updateShippingAddress instead of
            // addShippingAddress.
            params.id = addressInfo.id
            et_user_name.setText(addressInfo.linkName)
            tv_user_phone.setText(addressInfo.linkTel)

            // stored address starts with "province-city-area", separated from the rest by a space
            val addrp = addressInfo.address.split(" ")
            // Province, city and area are read only when the first space-separated token holds at
            // least three dash-separated parts.
            if (addressInfo.address.isNotEmpty() && addrp.isNotEmpty()) {
                val addr = addrp[0]
                tv_city.setText(addr)
                val addr2 = addr.split("-")
                if (addr2.size >= 3) {
                    params.province = addr2[0]
                    params.city = addr2[1]
                    params.area = addr2[2]
                }
            }


            // Takes the text after the second space. For example, "A-B-C C Room 1" splits into
            // ["A-B-C", "C", "Room 1"] and shows "Room 1". An address with no space shows whole.
            tv_address.setText(addressInfo.address.split(" ", limit = 3).last())
            tv_default.isSelected = addressInfo.isDefault == 1
            tvdelete.visibility = View.VISIBLE
        }


        // Loading cities runs off the main thread. The picker is built on the UI thread because it
        // is a view tied to this activity.
        thread {
            val cities = AccountManager.getInstance().loadCities(this)
            this@AddChangeAddressActivity.runOnUiThread {
                cityPicker = AddressPickerView(this, cities.toMutableList())
                cityPicker?.run {
                    this.setDefaultStyle(mContext)
                    this@run.setConfirmText("完成")
                    this@run.setHideCounty(false)
                    this@run.setListener(object : AddressPickerView.OnAddressSelectedListener{
                        override fun onAddressSelected(province: CityInfo, city: CityInfo, area: CityInfo) {
                            // A picked area is shown space-separated. It overwrites any province,
                            // city and area that came from the edited address.
                            val addr ="${province.itemName} ${city.itemName} ${area.itemName}"
                            tv_city.text = addr
                            params.province = province.itemName
                            params.city = city.itemName
                            params.area = area.itemName
                        }

                    })
                }
             }
        }

        tv_city.clickWithTrigger{
            cityPicker?.j()
        }

        tv_default.click {

            // Only flips the selected state; nothing is sent until the top bar action runs.
            it!!.isSelected = !it!!.isSelected


        }
        tvdelete.clickWithTrigger{
            deleteAddress()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, AddChangeAddressActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * A null info stores a null extra, which initView reads as null, so the result is the same
         * add flow as start.
         */
        fun startEdit(context: Context, info: AddressInfo?) {
            val starter = Intent(context, AddChangeAddressActivity::class.java)
            starter.putExtra("ADDRESS_INFO", info)
            context.startActivity(starter)
        }


    }
}
