/*
 * Shows one store service project: its title, price, description, a banner image and a detail
 * image. initView reads the project id from the launch intent, prepares the banner with an empty
 * list and then calls loadDetail. The success callback of loadDetail fills the views from the
 * response object. start() builds the intent with the id stored under infoExtraKey.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.M_AddServerpro
import com.fenvenor.haoche.ext.loadImageAspectRatio
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.banner.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.activity_c_storepro_detail.*

class StoreProDetailActivity : BaseActivity() {

    private var proId = ""

    lateinit var bannerView: Banner

    override fun initView() {
        // The extra must be present. proId is a non-null String, so a missing extra throws at this
        // assignment. Launching through start() always sets it.
        proId = intent.getStringExtra(infoExtraKey)
        topbar.setOnTopBarViewClickListener(this)
        bannerView = banner
        // The banner is set up with an empty list here so it exists before loadDetail returns.
        // showBanner later repeats the same calls with the real image.
        bannerView.u(arrayListOf<String>())
        bannerView.q(BannerConfig.NUM_INDICATOR)
        bannerView.setImageLoader(BannerImageLoader())
        bannerView.x()
        loadDetail()
    }

    // Fetches the project by proId. Failed results and request errors both show a toast. On
    // success, a null obj leaves every view unchanged.
    fun loadDetail() {
        ServiceFactory.getService().getStoreProjectDetail(proId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<M_AddServerpro>>() {
                    override fun onFail2(code: Int, error: String) {
                        super.onFail2(code, error)
                        showToast(error)
                    }

                    override fun onSuccess(t: ResultBase<M_AddServerpro>) {
                        t.obj?.run {
                            tv_title.text = projectName
                            // projectPrice is shown when it has text, otherwise
                            // originalProjectPrice is used. For example, an empty projectPrice
                            // with an originalProjectPrice of 199 shows "¥ 199".
                            if (projectPrice.isNullOrEmpty()) {
                                tv_price.text = "¥ $originalProjectPrice"
                            } else {
                                tv_price.text = "¥ $projectPrice"
                            }
                            tv_content.text = projectDescribe
                            // projectDetail is a single string, wrapped in a one-item list for the
                            // banner. projectDetailImgs is loaded into image_detail only when it
                            // is not null or empty.
                            if (projectDetail != null) {
                                val images = arrayListOf<String>()
                                images.add(projectDetail)
                                showBanner(images)
                            }
                            if (!projectDetailImgs.isNullOrEmpty()) {
                                image_detail.loadImageAspectRatio(projectDetailImgs)
                            }
                        }
                    }

                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }

                })
    }


    // Repeats the banner setup from initView, using obj as the image list.
    fun showBanner(obj: List<String>) {
        banner.u(obj)
        banner.q(BannerConfig.NUM_INDICATOR)
        banner.setImageLoader(BannerImageLoader())
        banner.x()
    }

    override fun getLayoutId(): Int = R.layout.activity_c_storepro_detail


    companion object {

        /**
         * The setter is private, so other classes can read the key but only this class can change
         * it.
         */
        var infoExtraKey = "SERVERPROINFO"
            private set

        fun start(context: Context, info: String) {
            val starter = Intent(context, StoreProDetailActivity::class.java)
                    .putExtra(infoExtraKey, info)
            context.startActivity(starter)
        }
    }


}
