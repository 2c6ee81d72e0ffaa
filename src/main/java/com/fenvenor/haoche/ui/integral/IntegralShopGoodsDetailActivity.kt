/*
 * Loads one points-shop item by id and shows its points, name, specification, stock, intro image
 * and banner images. start passes the id and a specification string, and initView reads both,
 * wires the top bar, banner and buy button, and then requests the item. A successful load stores
 * goodsInfo, which the buy button forwards to IntegralShopBuyActivity in confirm mode. Failures
 * only show a toast.
 */
package com.fenvenor.haoche.ui.integral

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.ImageLoader
import com.fenvenor.haoche.ext.onSingleClick
import com.fenvenor.haoche.http.ApiErrorHandler
import com.fenvenor.haoche.http.ApiManager
import com.fenvenor.haoche.http.ResultSubscriber
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.banner.BannerImageLoader
import com.fenvenor.haoche.widget.TopBar
import com.youth.banner.Banner

class IntegralShopGoodsDetailActivity : BaseActivity() {
    lateinit var goodsInfo: IntegralGoodsInfo
    lateinit var bannerView: Banner
    private var goodsId = ""
    var list = ArrayList<String>()

    companion object {
        var goodsIdKey = "GOODSID"
        var specificationKey = "SPECIFICATION"
        fun start(context: Context, id: String, specification: String) {
            Intent(context, IntegralShopGoodsDetailActivity::class.java).apply {
                putExtra(goodsIdKey, id)
                putExtra(specificationKey, specification)
            }.run { context.startActivity(this) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_integralshop_detail
    }

    override fun initView() {
        // The id is required and asserted non-null; it is the only key sent to the detail request.
        goodsId = intent.getStringExtra(goodsIdKey)!!
        // the specification extra is required
        intent.getStringExtra(specificationKey)!!
        findViewById<TopBar>(R.id.topbar).attachActivity(this)
        bannerView = findViewById<Banner>(R.id.banner)
        bannerView.a(ArrayList<String>()).a(2).a(BannerImageLoader()).a()
        findViewById<TextView>(R.id.tv_c_integral_shop_buy).onSingleClick {
            // goodsInfo is assigned only after a successful load, so a tap before that does
            // nothing.
            if (::goodsInfo.isInitialized) IntegralShopBuyActivity.start(mContext, goodsInfo, "确认订单")
        }
        // Runs after the buy button is wired; the guard in the click handler covers taps made
        // before the response arrives.
        loadGoodsDetail()
    }

    private fun loadGoodsDetail() {
        ApiManager.getService().getIntegralGoodsDetail(goodsId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : ResultSubscriber<ResultBase<IntegralGoodsInfo>>() {

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<IntegralGoodsInfo>) {
                    // A null payload skips everything, leaving goodsInfo uninitialized so the buy
                    // button stays inert.
                    result.obj?.apply {
                        goodsInfo = this
                        findViewById<TextView>(R.id.tv_c_integral_goods_jifen).text = goodsInfo.pointsRequired.toString() + "" //积分
                        findViewById<TextView>(R.id.tv_c_integral_goods_content).text = goodsInfo.goodsName.toString() + "" //商品名
                        // The specification shown comes from the loaded item, not the intent
                        // extra, and the count shown is fixed at 1, matching the quantity
                        // submitOrder sends.
                        findViewById<TextView>(R.id.tv_size).text = goodsInfo.specification + "， 1件"
                        findViewById<TextView>(R.id.tv_c_integral_goods_inStock).text = "库存量：" + "" + goodsInfo.inStock + "件" //库存量
                        ImageLoader.loadImage(findViewById<ImageView>(R.id.imageIntro), goodsInfo.goodsIntroduction)
                        showBanner(goodsInfo.goodsDetails)
                    }
                }
            }, object : ApiErrorHandler() {
                override fun onError(msg: String) {
                    showToast(msg)
                }
            })
    }

    /**
     * Called with the loaded item's goodsDetails; it looks the banner up by id again instead of
     * using bannerView.
     */
    fun showBanner(images: List<String>) {
        findViewById<Banner>(R.id.banner).a(images).a(2).a(BannerImageLoader()).a()
    }
}
