/*
 * Shows one points-shop item either as an order to confirm or as an existing order, chosen by the
 * status string passed in, which also becomes the top-bar title. start packs the goods and status
 * into the intent, and initView reads them back and fills the views. Outside order-detail mode it
 * fetches the address list and shows the first entry. Both that load and the address picker's
 * result go through showAddress, which sets the addressId that submitOrder sends. The submit
 * button only calls the exchange endpoint once a recipient name is on screen.
 */
package com.fenvenor.haoche.ui.integral

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.ImageLoader
import com.fenvenor.haoche.ext.onSingleClick
import com.fenvenor.haoche.ext.textString
import com.fenvenor.haoche.http.ApiErrorHandler
import com.fenvenor.haoche.http.ApiManager
import com.fenvenor.haoche.http.ResultSubscriber
import com.fenvenor.haoche.ui.address.AddressListActivity
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

class IntegralShopBuyActivity : BaseActivity() {
    /**
     * Assigned from the intent extra in initView and asserted non-null, so every later use assumes
     * initView has run.
     */
    lateinit var goodsInfo: IntegralGoodsInfo
    /**
     * Stays empty until showAddress runs; in order-detail mode it is never set, but the pay
     * section holding the submit button is hidden there.
     */
    private var addressId = ""
    /**
     * Serves as both the top-bar title and the mode switch compared against the order-detail
     * string.
     */
    private var status = ""

    companion object {
        fun start(context: Context, info: IntegralGoodsInfo, status: String) {
            Intent(context, IntegralShopBuyActivity::class.java).apply {
                putExtra(goodsInfoKey, info)
                putExtra(goodsStatusKey, status)
            }.run { context.startActivity(this) }
        }

        var goodsInfoKey = "INTEGRALGOODSINFO"
        var goodsStatusKey = "INTEGRALGOODSSTATUS"
        /**
         * Used both when launching the address picker and when matching the result in
         * onActivityResult, so the two always agree.
         */
        var requestCode = 7
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_integralshop_buy
    }

    override fun initView() {
        status = intent.getStringExtra(goodsStatusKey)
        goodsInfo = intent.getParcelableExtra<IntegralGoodsInfo>(goodsInfoKey)!!

        findViewById<TopBar>(R.id.topbar).attachActivity(this)
        findViewById<TopBar>(R.id.topbar).setTitle(status)

        // Order-detail mode takes the recipient from goodsInfo's own fields and uses the single
        // goodsDetail image, while confirm mode uses goodsDetails[0] and so assumes that list has
        // at least one entry.
        if (status == "订单详情") {
            findViewById<LinearLayout>(R.id.ll_user).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_name).text = goodsInfo.consignee
            findViewById<TextView>(R.id.tv_address).text = goodsInfo.addressDetail
            findViewById<TextView>(R.id.tv_phone).text = goodsInfo.phone
            findViewById<LinearLayout>(R.id.ll_pay).setVisibility(View.GONE)
            ImageLoader.loadRoundImage(findViewById<AppCompatImageView>(R.id.imageviewsss), goodsInfo.goodsDetail, 8)
        } else {
            findViewById<LinearLayout>(R.id.ll_pay).setVisibility(View.VISIBLE)
            ImageLoader.loadRoundImage(findViewById<AppCompatImageView>(R.id.imageviewsss), goodsInfo.goodsDetails[0], 8)
        }
        findViewById<TextView>(R.id.proname).text = goodsInfo.goodsName
        // The same points value fills three views.
        findViewById<TextView>(R.id.tv_jifen).text = goodsInfo.pointsRequired.toString() + ""
        findViewById<TextView>(R.id.price).text = goodsInfo.pointsRequired.toString() + ""
        findViewById<TextView>(R.id.tv_bottom_jifen).text = goodsInfo.pointsRequired.toString() + ""


        findViewById<LinearLayout>(R.id.ll_address).onSingleClick {
            AddressListActivity.startForResult(this, true, requestCode)
        }

        findViewById<TextView>(R.id.tv_c_integral_shop_buy).onSingleClick {
            // The name view is the only check for a chosen address; it is filled only by
            // showAddress or, in order-detail mode, from goodsInfo.consignee.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_name).textString())) {
                showToast("请选择收货地址")
                return@onSingleClick
            }
            submitOrder()
        }
        // Only confirm mode preloads an address; order-detail mode already has the recipient from
        // goodsInfo.
        if (status != "订单详情") {
            loadDefaultAddress()
        }
    }

    private fun loadDefaultAddress() {
        add(ApiManager.getService().getAddressList()
            .compose(RxSchedulers.ioMain())
            .subscribe(object : ResultSubscriber<ResultBase<List<AddressInfo>>>() {

                override fun onFailure(code: Int, msg: String?) {
                    // failures are ignored when loading the default address
                }

                override fun onSuccess(result: ResultBase<List<AddressInfo>>) {
                    // Takes the first address in the list; an empty list leaves the recipient
                    // blank, so the submit check keeps blocking.
                    if (result.obj.isNotEmpty()) {
                        showAddress(result.obj[0])
                    }
                }
            }, ErrorHandler()))
    }

    fun submitOrder(){
        showLoading()
        // Sends goods id, a fixed quantity of 1, the item's points and the chosen addressId.
        ApiManager.getService().exchangeIntegralGoods(goodsInfo.id,1,goodsInfo.pointsRequired,addressId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : ResultSubscriber<ResultBase<String>>() {

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    // The failure path and the error handler both dismiss the loading indicator
                    // that was shown before the request.
                    disMissLoading()
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<String>) {
                    disMissLoading()
                    // Refreshes the account before showing the server message and closing the
                    // screen.
                    AccountManager.getInstance().refreshUserInfo()
                    showToast(result.msg)
                    finish()
                }
            }, object : ApiErrorHandler() {
                override fun onError(msg: String) {
                    disMissLoading()
                    showToast(msg)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) { //返回码
            if (requestCode == Companion.requestCode) {
                // The address picker must return the chosen AddressInfo under the "ADDRESS_INFO"
                // key, because both the intent and the extra are asserted non-null.
                val info = data!!.getParcelableExtra<AddressInfo>("ADDRESS_INFO")
                showAddress(info!!)
            }
        }
    }

    private fun showAddress(info: AddressInfo) {
        addressId = info.id
        findViewById<LinearLayout>(R.id.ll_user).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_name).text = info.linkName
        findViewById<TextView>(R.id.tv_address).text = info.address
        findViewById<TextView>(R.id.tv_phone).text = info.linkTel
    }

    /**
     * Declared as a nested, not inner, class, so it holds no reference to the activity and ignores
     * every error from the default-address load.
     */
    private class ErrorHandler : ApiErrorHandler() {
        override fun onError(msg: String) {
            // errors are ignored when loading the default address
        }
    }
}
