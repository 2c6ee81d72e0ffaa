/*
 * Supplies the home page's banner as a single-cell section of a sectioned RecyclerView adapter. On
 * bind, the Banner widget inside the item layout is configured with the cached list, the image
 * loader and a click listener, and a reference to it is kept. updateBanners then pushes new data
 * straight into that kept widget. Before the first bind it only refreshes the cached list, which
 * the next bind uses.
 */
package com.fenvenor.haoche.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.entity.uimodel.BannerInfo
import com.fenvenor.haoche.scroll.BannerClickListener
import com.fenvenor.haoche.util.banner.BannerImageLoader2
import com.youth.banner.Banner
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class HomeBannerAdapter(private val context: Context) :
    Section(SectionParameters.builder().itemResourceId(R.layout.section_banner_item).build()) {

    /**
     * Null until the first bind, so updateBanners cannot reach a widget before then.
     */
    private var banner: Banner? = null
    /**
     * Cached copy of the last non-null list, read on every bind.
     */
    private val banners  =  ArrayList<BannerInfo>();
    /**
     * 数据源数量
     */
    override fun getContentItemsTotal(): Int {
        // Always one cell, even when the list is empty, because all banners share one widget.
        return 1
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return  ViewHolder(context, view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
       val linearLayout =  (holder as ViewHolder).getView<LinearLayout>(R.id.linearLayout)
       val banner= linearLayout.findViewById<Banner>(R.id.banner)
        banner.u(banners)
        banner.q(1)
        banner.t(BannerImageLoader2())
        banner.v(BannerClickListener(context, banners))
        banner.x()
        // Kept so updateBanners can refresh the widget in place without rebinding.
        this.banner =banner
    }

    /**
     * A null argument is ignored, so the cache and the widget keep their previous banners.
     */
    fun updateBanners(banners: List<BannerInfo>?) {
        if (banners!=null) {
            this.banners.clear()
            this.banners.addAll(banners)
            // Passes the caller's list to the widget, not the cached copy.
            this.banner?.B(banners)
            this.banner?.v(BannerClickListener(context,banners))
        }
    }
}
