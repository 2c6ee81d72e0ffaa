/*
 * Shows a points-shop item's details, fetched by id, and hands the item to IntegralShopBuyActivity
 * for ordering. start packs the goods id and a specification into extras, and initView reads them,
 * sets up the banner with an empty list, then calls loadGoodsDetail. When the response arrives,
 * loadGoodsDetail stores goodsInfo, fills the text and intro image, and reloads the banner with
 * the detail images. The buy button does nothing until that response has set goodsInfo.
 */
package com.fenvenor.haoche.ui.common.integral

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.IntegralGoodsInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImageAspectRatio
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.banner.BannerImageLoader
import com.fenvenor.haoche.widget.TopBar
import com.youth.banner.Banner

class IntegralShopGoodsDetailActivity : BaseActivity() {

    companion object {
        private var GOODS_ID_EXTRA = "GOODSID"
        private var SPECIFICATION_EXTRA = "SPECIFICATION"
        fun start(context: Context, goodsId: String,specification:String) {
            val intent = Intent(context, IntegralShopGoodsDetailActivity::class.java)
            intent.putExtra(goodsIdExtraKey, goodsId)
            intent.putExtra(specificationExtraKey, specification)
            context.startActivity(intent)
        }

        val goodsIdExtraKey: String
            get() = GOODS_ID_EXTRA
        val specificationExtraKey: String
            get() = SPECIFICATION_EXTRA
    }

    /**
     * Taken from the extra in initView and sent as the id of the detail request.
     */
    private var goodsId = ""
    /**
     * Set only by a successful response with a non-null obj; the buy button checks isInitialized
     * before using it.
     */
    lateinit var goodsInfo:IntegralGoodsInfo
    lateinit var banner: Banner
    /**
     * Gives the banner an initial list before the detail images arrive.
     */
    private var listimge = mutableListOf<String>()

    private fun loadGoodsDetail(){
        ServiceFactory.getService().getPointCommodityDetail(goodsId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<IntegralGoodsInfo>>() {
                override fun onFail2(code: Int, msg: String) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<IntegralGoodsInfo>) {
                    val page = result.obj
                    // A null obj leaves the screen unchanged and the buy button inactive.
                    if (page != null) {
                        goodsInfo = page
                        this@IntegralShopGoodsDetailActivity.findViewById<TextView>(R.id.tv_c_integral_goods_jifen).text = ""+goodsInfo.pointsRequired
                        this@IntegralShopGoodsDetailActivity.findViewById<TextView>(R.id.tv_c_integral_goods_content).text = ""+goodsInfo.goodsName
                        // For example, a specification "Red" shows as "Red， 1件".
                        this@IntegralShopGoodsDetailActivity.findViewById<TextView>(R.id.tv_size).text = ""+goodsInfo.specification+"，"+" 1件"
                        this@IntegralShopGoodsDetailActivity.findViewById<TextView>(R.id.tv_c_integral_goods_inStock).text = "库存量：" + goodsInfo.inStock + "件"
                        this@IntegralShopGoodsDetailActivity.findViewById<ImageView>(R.id.imageIntro).loadImageAspectRatio(goodsInfo.goodsIntroduction)
                        showGoodsDetailImages(goodsInfo.goodsDetails)
                    }
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            })

    }

    override fun initView() {
        goodsId = intent.getStringExtra(goodsIdExtraKey)
        val specification: String = intent.getStringExtra(specificationExtraKey)
        this@IntegralShopGoodsDetailActivity.findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        banner = findViewById(R.id.banner)
        banner.u(listimge)
        banner.q(2)
        banner.t(BannerImageLoader())
        banner.x()
        findViewById<TextView>(R.id.tv_c_integral_shop_buy).clickWithTrigger {
            // Passes "确认订单", which is not "订单详情", so the buy screen opens in ordering mode.
            if (::goodsInfo.isInitialized) IntegralShopBuyActivity.start(mContext, goodsInfo,"确认订单")
        }
        loadGoodsDetail()
    }

    /**
     * Looks the banner up again by id and repeats the initView setup calls, this time with the
     * fetched list.
     */
    fun showGoodsDetailImages(goodsDetailImages: List<String>) {
        findViewById<Banner>(R.id.banner).apply {
            u(goodsDetailImages)
            q(2)
            t(BannerImageLoader())
            x()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_integralshop_detail
    }
}
