/*
 * Loads the parts for one EPC parameter set, lists each with its position and HTML description,
 * and feeds their image URLs to a banner. initView reads the extras, attaches partsAdapter to
 * rv_parts and calls loadParts. On success, loadParts stores brandName, replaces the adapter rows
 * and calls showBanner, which rebuilds imageUrls. A row tap passes the shared imageUrls list and
 * brandName to EPCBrandsPartsDetailActivity, so both reflect the latest successful load.
 */
package com.fenvenor.haoche.ui.b.others

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.CarTypeResult
import com.fenvenor.haoche.entity.PartsResult
import com.fenvenor.haoche.entity.params.EPCParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.banner.BannerImageLoader
import com.fenvenor.haoche.widget.TopBar
import com.youth.banner.Banner
import com.zhy.adapter.recyclerview.base.ViewHolder

class EPCBrandsPartsActivity : BaseActivity() {

    /**
     * Filled by showBanner and reused across loads; the clear() there keeps a second load from
     * appending to the first.
     */
    var imageUrls = ArrayList<String>()
    var brandName = ""

    companion object Launcher {
        var EXTRA_PARAMS_KEY = "EPCPARAMS"
        var EXTRA_INFO_KEY = "EPCINFO"
        /**
         * Stores info and params under the two keys that initView reads back.
         */
        fun start(context: Context, info : CarTypeResult.CarTypeInfo,params: EPCParams) {
            val intent = Intent(context, EPCBrandsPartsActivity::class.java)
            intent.putExtra(EXTRA_INFO_KEY, info)
            intent.putExtra(EXTRA_PARAMS_KEY, params)
            context.startActivity(intent)
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectBaseActivity(this)
    }

    var info = CarTypeResult.CarTypeInfo()
    var params = EPCParams()

    /**
     * Built lazily with an empty list and attached in initView; loadParts replaces its rows with
     * obj.result.list.rows.
     */
    val partsAdapter: PartsAdapter by lazy {
        val data = ArrayList<PartsResult.PartsInfo>()
        PartsAdapter(activityContext, R.layout.item_epc_cartype_gparts, data)
    }

    fun loadParts(params: EPCParams) {
        showDefaultLoading()
        // The loading indicator is dismissed on both success and error; on error the list and
        // banner stay as they were.
        ServiceFactory.getService().getCarParts(params).compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<PartsResult>() {
                override fun onSuccess(obj: PartsResult, msg: String) {
                     disMissLoading()
                     // Row taps read brandName when they fire, so it holds the brand from the
                     // latest successful load.
                     brandName = obj.result.brand_name
                     partsAdapter.setData( obj.result.list.rows)
                     // The banner is built from list.image_info, a separate list from the rows
                     // given to the adapter.
                     showBanner(obj.result!!.list.image_info)
                }
                override fun showError(errorMsg: String?) {
                    disMissLoading()
                }
            })
    }

    override fun initView() {
        params = intent.getParcelableExtra(EXTRA_PARAMS_KEY)
        info = intent.getParcelableExtra(EXTRA_INFO_KEY)
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<RecyclerView>(R.id.rv_parts).adapter = partsAdapter
        val layoutManager = LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.rv_parts).layoutManager = layoutManager
        loadParts(params)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_epccartypeparts
    }

    inner class PartsAdapter(context: Context?, layoutId: Int, data: ArrayList<PartsResult.PartsInfo>) :
        BaseRecyclerAdapter<PartsResult.PartsInfo>(context, layoutId, data) {
        @SuppressLint("NewApi")
        override fun convert(holder: ViewHolder?, t: PartsResult.PartsInfo, i: Int) {
            if (holder != null) {
                // The title is the "位置：" label followed by referidx; for example, referidx "12"
                // gives "位置：12".
                holder.getView<TextView>(R.id.title).text = "位置："+t.referidx
                // The description is parsed as HTML in legacy mode with no image getter or tag
                // handler; this overload needs API 24, which is why the method carries the NewApi
                // suppression.
                holder.getView<TextView>(R.id.name).text = Html.fromHtml(t.description,Html.FROM_HTML_MODE_LEGACY,null,null)
                // The tap passes the imageUrls list object itself, which showBanner refills,
                // together with this row's data and brandName.
                holder.convertView.clickWithTrigger {
                  EPCBrandsPartsDetailActivity.start(mContext,imageUrls,t,brandName)
                }
            }
        }
    }

    fun showBanner(obj: List<PartsResult.PartsInfo>) {
        // The list is cleared first so it matches only the latest image_info; one URL is then
        // added per entry in order, so three entries give three URLs.
        imageUrls.clear()
        for (index in obj!!) {
            imageUrls.add(index.image_url)
        }
        val banner = findViewById<Banner>(R.id.banner)
        //  设置图片集合
        banner.u(imageUrls)
        banner.q(1)
        //图片加载器
        banner.t(BannerImageLoader())
        banner.x()

    }

}
