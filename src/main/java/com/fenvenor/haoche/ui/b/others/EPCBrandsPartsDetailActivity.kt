/*
 * Shows the detail page for one parts entry. Its start method packs an image string list, a
 * PartsInfo and a brand name into an Intent under the companion keys. initView reads the extras
 * back under those same keys, so a key change applies to both the writing and the reading side. It
 * then fills the banner and five text views from these values.
 */
package com.fenvenor.haoche.ui.b.others

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.PartsResult
import com.fenvenor.haoche.util.banner.BannerImageLoader
import com.fenvenor.haoche.widget.TopBar
import com.youth.banner.Banner

class EPCBrandsPartsDetailActivity : BaseActivity() {
    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.injectBaseActivity(this)
    }

    companion object {
        private var imagesExtraKey = "IMGS"
        private var infoExtraKey = "EPCINFO"
        private var brandExtraKey = "BRAND"

        fun getInfoExtraKey(): String = infoExtraKey
        fun getImagesExtraKey(): String = imagesExtraKey
        fun getBrandExtraKey(): String = brandExtraKey
        /**
         * Creates the Intent, adds all three extras and starts this activity from the given
         * context.
         */
        fun start(context: Context, imgs: ArrayList<String>, info: PartsResult.PartsInfo, brand: String) {
            Intent(context, EPCBrandsPartsDetailActivity::class.java)
                .apply {
                    putExtra(getImagesExtraKey(), imgs)
                    // PartsInfo must be Parcelable, because initView reads it back with
                    // getParcelableExtra.
                    putExtra(getInfoExtraKey(), info)
                    putExtra(getBrandExtraKey(), brand)
                    context.startActivity(this)
                }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_epccartypepartsdetail
    }

    private var images = ArrayList<String>()
    private var partsInfo = PartsResult.PartsInfo()
    private var brand = ""
    /**
     * Suppresses the lint API-level check for the flag-taking Html.fromHtml overload used below.
     */
    @SuppressLint("NewApi")
    override fun initView() {
        // These calls replace the empty defaults set on the fields above. They rely on start
        // having supplied every key.
        images = intent.getStringArrayListExtra(imagesExtraKey)
        partsInfo = intent.getParcelableExtra(infoExtraKey)
        brand = intent.getStringExtra(brandExtraKey)
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        // Passes the image list and a BannerImageLoader to the banner, ending with x().
        findViewById<Banner>(R.id.banner).apply {
            u(images)
            q(1)
            setImageLoader(BannerImageLoader())
            x()
        }
        findViewById<TextView>(R.id.number).apply {
            // Joins part numbers with commas, so ["A1","B2"] shows as "A1,B2". An empty list
            // leaves the field blank.
            text = partsInfo.partnum.joinToString(",")
        }
        findViewById<TextView>(R.id.brands).apply {
            text = brand
        }
        findViewById<TextView>(R.id.address).apply {
            text = partsInfo.referidx
        }
        findViewById<TextView>(R.id.use).apply {
            text = partsInfo.qty
        }
        findViewById<TextView>(R.id.bz).apply {
            // Parses the remark as HTML, so its tags are rendered as formatting instead of shown
            // as raw text.
            text = Html.fromHtml(partsInfo.remark, Html.FROM_HTML_MODE_LEGACY, null, null)
        }
    }
}
