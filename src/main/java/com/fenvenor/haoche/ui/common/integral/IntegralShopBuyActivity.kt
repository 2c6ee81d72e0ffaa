/*
 * Shows a points-shop item and either lets the user order it or shows an existing order read-only,
 * depending on the status string passed in. start packs the goods and status into extras, and
 * initView reads them back before filling the views. In ordering mode initView fetches the user's
 * addresses and pre-fills the first one, and a different choice comes back through
 * onActivityResult. Both routes go through showAddress, which records addressId, and submitOrder
 * sends that id with the goods id and points to the order API.
 */
package com.fenvenor.haoche.ui.common.integral

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.ui.common.address.AddressListActivity
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

class IntegralShopBuyActivity : BaseActivity() {

    companion object {
        private var GOODS_INFO_EXTRA = "INTEGRALGOODSINFO"
        private var GOODS_STATUS_EXTRA = "INTEGRALGOODSSTATUS"

        private val REQUEST_CODE = 7

        /**
         * The status is the top bar title and also picks the mode: exactly "订单详情" gives the
         * read-only order view, and any other value gives the ordering view.
         */
        fun start(context: Context, goods: IntegralGoodsInfo,status: String) {
            val intent = Intent(context, IntegralShopBuyActivity::class.java)
            intent.putExtra(goodsInfoExtraKey, goods)
            intent.putExtra(goodsStatusExtraKey, status)
            context.startActivity(intent)
        }

        /**
         * Request code for the address picker; onActivityResult handles a result only when it
         * carries this value.
         */
        val requestCode: Int
            get() = REQUEST_CODE

        val goodsInfoExtraKey: String
            get() = GOODS_INFO_EXTRA
        val goodsStatusExtraKey: String
            get() = GOODS_STATUS_EXTRA
    }

    lateinit var goodsInfo: IntegralGoodsInfo
    /**
     * Stays empty until showAddress runs; the submit button checks the name field rather than this
     * id before calling submitOrder.
     */
    private var addressId: String = ""
    private var status = ""
    /**
     * Drops error messages, so a failed address pre-fill stays silent and the address block stays
     * hidden.
     */
    class DefaultErrorCallback : ErrorConsumer(){
        override fun showError(msg: String) {
        }
    }

    /**
     * Used by both the pre-fill and the picker result; it reveals the address block, and the name
     * field filled here later gates order submission.
     */
    private fun showAddress(address:AddressInfo) {
        addressId = address.id
        val llUser = this.findViewById<LinearLayout>(R.id.ll_user)
        llUser.visibility = View.VISIBLE
        val tvName = this.findViewById<TextView>(R.id.tv_name)
        tvName.text = address.linkName
        val tvAddress = this.findViewById<TextView>(R.id.tv_address)
        tvAddress.text = address.address
        val tvPhone = this.findViewById<TextView>(R.id.tv_phone)
        tvPhone.text = address.linkTel
    }

    // Pre-fills the first address from the user's address list
    private fun loadDefaultAddress() {
        this.addSubscription(ServiceFactory.getService().getUserAddresses()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<List<AddressInfo>>>() {
                override fun onSuccess(it: ResultBase<List<AddressInfo>>) {
                    // An empty list leaves the address block hidden and addressId empty, so the
                    // user has to pick an address before submitting.
                    if (it.obj.isNotEmpty()) {
                        showAddress(it.obj[0])
                    }
                }

                // Failures of the pre-fill are ignored, as with errors.
                override fun onFail2(code: Int, msg: String) {

                }
            }, DefaultErrorCallback()))
    }



    /**
     * Orders quantity 1 at the item's pointsRequired; each of the three outcome callbacks
     * dismisses the loading indicator shown at the start. On success it posts a user-account
     * refresh event, toasts the server message and closes the screen.
     */
    fun submitOrder(){
        showDefaultLoading()
        val haocheApi = ServiceFactory.getService()
        haocheApi.insertPointOrder(goodsInfo.id,1,goodsInfo.pointsRequired,addressId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                    disMissLoading()
                    showToast(msg)
                }
                override fun onSuccess(result: ResultBase<String>) {
                    disMissLoading()
                    EventPoster.getInstance().postUserAccountRefresh()
                    showToast(result.msg)
                    finish()
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    disMissLoading()
                    showToast(msg)
                }
            })

    }

    override fun initView() {

        // Status is read first because it decides which branch below fills the views.
        status = intent.getStringExtra(goodsStatusExtraKey)
        goodsInfo = intent.getParcelableExtra(goodsInfoExtraKey)
        val topbar = findViewById<TopBar>(R.id.topbar)
        topbar.setOnTopBarViewClickListener(this)
        topbar.setTitle(status)
        // Read-only order mode: the address comes from the goods' own consignee fields, the pay
        // bar is hidden, and the image is goodsDetail.
        if (status == "订单详情") {
            var llUser = this.findViewById<LinearLayout>(R.id.ll_user)
            llUser.visibility = View.VISIBLE
            var tvName = this.findViewById<TextView>(R.id.tv_name)
            tvName.text = goodsInfo.consignee
            var tvAddress = this.findViewById<TextView>(R.id.tv_address)
            tvAddress.text = goodsInfo.addressDetail
            var tvPhone = this.findViewById<TextView>(R.id.tv_phone)
            tvPhone.text = goodsInfo.phone
            var llPay = this.findViewById<LinearLayout>(R.id.ll_pay)
            llPay.visibility = View.GONE
            var imageview = this.findViewById<AppCompatImageView>(R.id.imageviewsss)
            imageview.loadRoundedCornerImage(goodsInfo.goodsDetail,8)

        } else {
            // Ordering mode shows the first entry of goodsDetails as the image, so that list needs
            // at least one element.
            var llPay = this.findViewById<LinearLayout>(R.id.ll_pay)
            llPay.visibility = View.VISIBLE
            var imageview = this.findViewById<AppCompatImageView>(R.id.imageviewsss)
            imageview.loadRoundedCornerImage(goodsInfo.goodsDetails[0],8)
        }
        this@IntegralShopBuyActivity.findViewById<TextView>(R.id.proname).text =
            goodsInfo.goodsName
        // The same pointsRequired value fills three labels; for example, 500 shows as "500" in
        // each.
        this@IntegralShopBuyActivity.findViewById<TextView>(R.id.tv_jifen).text =
            "" + goodsInfo.pointsRequired
        this@IntegralShopBuyActivity.findViewById<TextView>(R.id.price).text =
            "" + goodsInfo.pointsRequired
        this@IntegralShopBuyActivity.findViewById<TextView>(R.id.tv_bottom_jifen).text =
            "" + goodsInfo.pointsRequired

        // Opens the address list for a result; the chosen address arrives in onActivityResult.
        findViewById<LinearLayout>(R.id.ll_address).clickWithTrigger {
            AddressListActivity.startForResult(this, true, requestCode)
        }

        findViewById<TextView>(R.id.tv_c_integral_shop_buy).clickWithTrigger {
            // Only showAddress or the order-detail branch fills the name field, so an empty name
            // means no address has been chosen yet.
            val str =findViewById<TextView>(R.id.tv_name).getTrimmedText()
            if (TextUtils.isEmpty(str)){
                showToast("请选择收货地址")
                return@clickWithTrigger
            }
            submitOrder()
        }
        // Only ordering mode pre-fills an address, so in order-detail mode the stored consignee is
        // not overwritten.
        if (status != "订单详情") {
            loadDefaultAddress()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed so that a cancelled picker or another request does not change the
        // shown address.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_CODE)) {
            // Expects the picker to return the chosen address under the "ADDRESS_INFO" extra.
            val address: AddressInfo = data!!.getParcelableExtra("ADDRESS_INFO")
            showAddress(address)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_integralshop_buy
    }
}
