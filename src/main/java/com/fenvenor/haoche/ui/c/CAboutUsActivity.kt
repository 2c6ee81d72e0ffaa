/*
 * Shows an About Us list loaded from the server, with pull-to-refresh and an empty/error view.
 * initView routes the pull-down handler and the empty view's reload button to loadCoupons. It also
 * wraps AboutUsAdapter in a HeaderAdapter with a placeholder header and then loads once without
 * the loading state. loadCoupons fetches getAboutUsList, puts the result into adapterHolder and
 * ends the refresh animation on every outcome. Server failures and stream errors both show a toast
 * and the error view. AboutUsAdapter binds a title and an image for each row.
 */
package com.fenvenor.haoche.ui.c

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.HeaderAdapter
import com.fenvenor.haoche.entity.AboutUs
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.loadImageNoDefault
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_c_aboutus.*

/**
 * 关于我们
 */
class CAboutUsActivity : BaseActivity() {


    override fun initView() {

        topbar.setOnTopBarViewClickListener(this)

        // Pull-down calls loadCoupons(true), which also switches the empty view to its loading
        // state.
        refresh_layout_m_allcoupon.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadCoupons(true)
            }
        })
        // adapterHolder is lazy, so this first access creates it with mContext.
        headAdapter = HeaderAdapter(adapterHolder, mContext)


        list_m_coupon.adapter = headAdapter
        list_m_coupon.layoutManager = LinearLayoutManager(mContext)
        emptyview_m_coupon.bindRefreshLayout(refresh_layout_m_allcoupon)
        emptyview_m_coupon.setOnReloadListener(View.OnClickListener {
            loadCoupons(true)
        })

        // Placeholder header is inflated against the list for layout params and added as a row
        // above the items.
        headAdapter.addHeaderView( layoutInflater.inflate(R.layout.layout_placeholder_headview, list_m_coupon, false) )
        // First load passes false, so the empty view is not switched to loading here.
        loadCoupons(false)


    }



    // Set in initView; the success callback notifies it, so it must exist before loadCoupons runs.
    lateinit var headAdapter: HeaderAdapter<AboutUs>

    // Starts with an empty ArrayList; loadCoupons replaces the data through setData.
    val adapterHolder: AboutUsAdapter by lazy {
        AboutUsAdapter(mContext, R.layout.item_c_aboutus, ArrayList())
    }



    // showLoading decides only whether the empty view enters its loading state: pull-to-refresh
    // and reload pass true, the initial load passes false.
    private fun loadCoupons(showLoading: Boolean) {
        if (showLoading) emptyview_m_coupon.showLoading()
        val apiService = ServiceFactory.getService()
        addSubscription(
                        apiService.getAboutUsList().compose(RxSchedulers.applySchedulers()).subscribe(
                                object : ResultAction<ResultBase<*>>() {
                                    override fun onSuccess(result: ResultBase<*>) {
                                        // A non-null obj shows content even when the list is
                                        // empty; only a null obj shows the empty state.
                                        if (result.obj != null) {
                                            refresh_layout_m_allcoupon?.refreshComplete()
                                            emptyview_m_coupon.showContent()
                                            adapterHolder.setData(result.obj as MutableList<AboutUs>?)
                                            adapterHolder.notifyDataSetChanged()
                                            // The list's adapter is headAdapter, so its notify is
                                            // the one the RecyclerView observes.
                                            headAdapter.notifyDataSetChanged()
                                        } else {
                                            refresh_layout_m_allcoupon?.refreshComplete()
                                            emptyview_m_coupon.showEmpty()
                                        }

                                    }

                                    // Server-reported failure: runs the base handling first, then
                                    // stops the refresh, shows a toast and puts the message in the
                                    // error view.
                                    override fun onFail2(code: Int, error: String?) {
                                        super.onFail2(code, error)
                                        refresh_layout_m_allcoupon?.refreshComplete()
                                        showToast(error)
                                        emptyview_m_coupon.showError(error)
                                    }

                                },
                                object : ErrorConsumer() {
                                    // Errors from the observable itself get the same screen
                                    // handling as onFail2, without the base-class call.
                                    override fun showError(error: String?) {
                                        refresh_layout_m_allcoupon?.refreshComplete()
                                        showToast(error)
                                        emptyview_m_coupon.showError(error)
                                    }

                                }))
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_c_aboutus
    }


    // Binds one AboutUs row: the title text and, when picUrl is set, the image loaded from the URL
    // that getImageUrl builds.
    class AboutUsAdapter(context: Context, layoutId: Int, data: MutableList<AboutUs>) : BaseRecyclerAdapter<AboutUs>(context, layoutId, data) {
        override fun convert(holder: ViewHolder, item: AboutUs?, position: Int) {
            // A null item leaves the row's views as they were.
            item?.let {
                holder.setText(R.id.tv_c_aboutus_title,it.title)
                if (!it.picUrl.isNullOrEmpty()) {
                    val view = holder.getView<ImageView>(R.id.img_c_aboutus_pic)
                    view.loadImageNoDefault(it.picUrl?.getImageUrl())
                } else {
                    // Clears the drawable so a recycled row does not keep the previous item's
                    // picture.
                    holder.getView<ImageView>(R.id.img_c_aboutus_pic).setImageDrawable(null)
                }
            }
        }
    }



    // Launch helper that starts the screen with no extras.
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, CAboutUsActivity::class.java))
        }
    }
}
