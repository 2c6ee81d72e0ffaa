/*
 * Binds recommended stores into a card row. Each row shows the store's header fields, its
 * service-area tags, coupon and row click targets, and up to three detail thumbnails. All binding
 * happens in convert. It fills the text and rating views first, then installs a new tag adapter
 * and the click listeners, and finally shows or hides the image strip depending on the store's
 * image list.
 */
package com.fenvenor.haoche.ui.home.main.function

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.uimodel.Store
import com.fenvenor.haoche.ext.loadRoundedCornerImage
import com.fenvenor.haoche.ui.store.StoreDetailActivity
import com.ycbjie.expandlib.ExpandLayout
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class StoreRecommendAdapter(context: Context) : BaseRecyclerAdapter<Store>(context, R.layout.item_c_home_recommend_view, mutableListOf()) {
    override fun convert(holder: ViewHolder?, store: Store?, position: Int) {
        holder?.let {
            if (store != null) {
                it.getView<ImageView>(R.id.imageHeader).loadRoundedCornerImage(store.storeAvatar, 8)
                it.getView<TextView>(R.id.tvStoreName).text = store.storeName
                // Praise rate and distance are placed inside fixed label text. Distance is printed
                // as given with a km suffix, so 3.2 ends the label with 3.2km.
                it.getView<TextView>(R.id.tvPraiseRate).text = "好评率：${store.praiseRate}"
                it.getView<TextView>(R.id.tvClassOfService).text = store.classOfService
                it.getView<TextView>(R.id.tvDistance).text = "距离${store.distance}km"
                // The rating bar takes a float, so serviceStar is converted here.
                it.getView<RatingBar>(R.id.ratingBar).rating = store.serviceStar.toFloat()
                it.getView<TextView>(R.id.tvContactNumber).text = "门店地址：${store.contactNumber}"
                it.getView<TextView>(R.id.tvCoupon).text = store.coupon
                val expand = it.getView<ExpandLayout>(R.id.expand)
                val flowLayout = it.getView<TagFlowLayout>(R.id.flow_layout)
                val imageViewExpand = it.getView<ImageView>(R.id.imageViewExpand)
                // A fresh tag adapter is built on every bind, so a recycled row never shows the
                // previous store's tags. Each tag is inflated from item_service_area.
                val tagAdapter = object : TagAdapter<String>(store.serviceArea) {
                    override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                        val layoutInflater = LayoutInflater.from(mContext)
                        val view = layoutInflater.inflate(R.layout.item_service_area, null)
                        val tvTag = view.findViewById<TextView>(R.id.tvTag)
                        tvTag.text = s
                        return view
                    }
                }
                flowLayout.adapter = tagAdapter

                // The coupon button and the whole row both open the store detail screen. Only the
                // button passes true as the third argument.
                it.setOnClickListener(R.id.btnLookCoupon, View.OnClickListener {
                    StoreDetailActivity.start(mContext, store.userId, true)
                })
                it.convertView.setOnClickListener {
                    StoreDetailActivity.start(mContext, store.userId)
                }

                val imageView1 = it.getView<ImageView>(R.id.imageView1)
                val imageView2 = it.getView<ImageView>(R.id.imageView2)
                val imageView3 = it.getView<ImageView>(R.id.imageView3)
                // storeDetailImag() may return null. A non-null list shows the image container and
                // ends convert through the return below. A null list skips this block and hides
                // the container instead.
                store.storeDetailImag()?.let { imgList ->
                    it.setVisible(R.id.rlImage, true)
                    // All three thumbnails are reset to GONE first because the holder may be
                    // reused from a store with more images. One thumbnail is then shown per image,
                    // up to three. Two images show imageView1 and imageView2 and leave imageView3
                    // hidden. An empty list leaves the container visible with no thumbnails.
                    imageView1.visibility = View.GONE
                    imageView2.visibility = View.GONE
                    imageView3.visibility = View.GONE
                    if (imgList.size > 0) {
                        imageView1.visibility = View.VISIBLE
                        imageView1.loadRoundedCornerImage(imgList[0], 6)
                    }
                    if (imgList.size > 1) {
                        imageView2.visibility = View.VISIBLE
                        imageView2.loadRoundedCornerImage(imgList[1], 6)
                    }
                    if (imgList.size > 2) {
                        imageView3.visibility = View.VISIBLE
                        imageView3.loadRoundedCornerImage(imgList[2], 6)
                    }
                    return
                }
                // Reached only when storeDetailImag() returned null.
                it.setVisible(R.id.rlImage, false)
                return

            }
        }
    }

}
