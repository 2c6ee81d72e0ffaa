/*
 * A banner library listener: it maps a tap position to its BannerInfo and opens the web screen
 * through the application instance.
 */
package com.fenvenor.haoche.scroll

import android.content.Context
import com.fenvenor.haoche.App
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.uimodel.BannerInfo
import com.youth.banner.listener.OnBannerListener

/**
 * Opens the jump address of a tapped banner (type 0) in the web page screen; other types do
 * nothing.
 */
class BannerClickListener(context: Context?, private val banners: List<BannerInfo>) : OnBannerListener {
    override fun OnBannerClick(position: Int) {
        // getOrNull returns null for a position outside the list, so a stale position does
        // nothing.
        val item = banners.getOrNull(position) ?: return
        if (item.type == 0) {
            WebViewActivity.launch(App.getInstance(), WebViewConfig().apply { url = item.jumpUrl }, 1)
        }
    }
}
