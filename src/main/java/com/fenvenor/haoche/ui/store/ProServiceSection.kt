/*
 * Shows one header row for each second-level service type, with that type's projects listed below
 * only while it is expanded. Tapping the header flips expanded. The first expansion fetches the
 * projects from the server, and later toggles only redraw through the shared
 * SectionedRecyclerViewAdapter. Item rows show the image, title, price and description and open
 * the detail screen on tap. Check toggling is handed to ProCheckClickListener, which writes into
 * selectedProducts so that checks survive view recycling.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class ProServiceSection(val context:Context,val product: M_ServerPro,val storeId:String?,firstClassServiceId:String,
                        val sectionAdapter:SectionedRecyclerViewAdapter) :
        Section(SectionParameters.builder().headerResourceId(R.layout.item_service_header)
                .itemResourceId(R.layout.item_service)
                .build()) {

    /**
     * Starts collapsed. While this is false, getContentItemCount reports zero items, which
     * collapses the section without clearing products.
     */
    private var expanded = false

     val products = ArrayList<M_ServerPro>()
     /**
      * Holds this section's checked projects. ProCheckClickListener fills it, and every item bind
      * reads it to restore the check image.
      */
     val selectedProducts = ArrayList<M_ServerPro>()

    override fun getContentItemCount(): Int {
        if(expanded)
            return products.size
        return 0
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)

    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?) {

        val holder = viewHolder as ViewHolder?

        if (holder != null) {

            val imageViewPhoto = holder.getView<ImageView>(R.id.img_m_pro_imagePhoto)

            val imageViewCheck = holder.getView<ImageView>(R.id.img_m_pro_radio)

            ImageLoader2.load(context, imageViewPhoto, product.secondTypePic.getImageUrl())
            holder.getView<TextView>(R.id.tv_m_pro_typeName).setText(product.typeName)
            holder.getView<TextView>(R.id.tv_m_pro_secondTypeDesc).setText(product.secondTypeDesc)

            // The arrow icon follows the expanded state and is refreshed on every
            // notifyDataSetChanged.
            if (expanded) {
                imageViewCheck.setImageResource(R.drawable.icon_c_tag_arrow)
            } else {
                imageViewCheck.setImageResource(R.drawable.icon_c_tag_more)
            }

            holder.convertView.setOnClickListener {
                expanded = !expanded
                if (expanded) {
                    // Items load lazily on the first expansion. If the fetch returns an empty
                    // list, products stays empty and each later expansion fetches again.
                    if (products.size == 0) {
                        loadServiceItems(product.id, storeId)
                    } else
                        sectionAdapter.notifyDataSetChanged()
                } else
                    sectionAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {

        if (viewHolder != null) {

            val holder = viewHolder as ViewHolder

            val sdvPic = holder.getView<ImageView>(R.id.imageGoodsPhoto)
            val imageViewCheck = holder.getView<ImageView>(R.id.imageCheck)

            val checkItem = holder.getView<RelativeLayout>(R.id.rl_checkitem)

            val tvGoodsTitle = holder.getView<TextView>(R.id.tvgoodstitle)
            val tvPrice = holder.getView<TextView>(R.id.tvgoodsprice)
            val originalPrice = holder.getView<TextView>(R.id.tvoriginalPrice)
            val tvGoodsDescription = holder.getView<TextView>(R.id.tvgoodsdescription)

            val imgM_pro_edit = holder.getView<ImageView>(R.id.img_m_pro_edit)
            imgM_pro_edit.visibility = View.GONE
            // position counts from the start of this section, so it indexes products directly; for
            // example, the third row under this header reads products[2].
            val product = products[position]


            ImageLoader2.load(context, sdvPic, product.projectDetail)
            tvGoodsTitle.setText(product.projectName)
            // With no discounted price, the original price is shown alone: an empty projectPrice
            // with an originalProjectPrice of 120 shows ¥120. Otherwise the discounted price is
            // shown, with the original price struck through beside it.
            if (product.projectPrice.isNullOrEmpty()) {
                tvPrice.setText("¥" + (product.originalProjectPrice ?: "0.00"))
                originalPrice.visibility = View.GONE
            } else {
                tvPrice.setText("¥" + (product.projectPrice ?: "0.00"))
                originalPrice.setText("¥" + (product.originalProjectPrice ?: "0.00"))

                originalPrice.visibility = View.VISIBLE
                val paint = originalPrice.getPaint()
                // setFlags replaces the paint's flags outright, leaving only strike-through and
                // anti-aliasing set.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)

            }
            tvGoodsDescription.setText(product.projectDescribe)
            // Recycled rows get their check state back from selectedProducts; contains relies on
            // M_ServerPro equality.
            imageViewCheck.isSelected = selectedProducts.contains(product)

            holder.convertView.clickWithTrigger {

                // products[position] is read when the row is tapped, so it reflects the list as it
                // is at that moment.
                StoreProDetailActivity.start(context,products[position].id)
            }
            // A new listener is made on each bind, tying the click to this row's product and check
            // image.
            checkItem.setOnClickListener(ProCheckClickListener(product, imageViewCheck, this,position))
        }

    }

    fun loadServiceItems(primaryServiceId: String, storeId: String?) {

        val serviceFactory = ServiceFactory.getService()


        // Server-side failures go to onFail2 and transport errors go to ServiceErrorCallback; both
        // end in a toast.
        serviceFactory.getStoreProjectList(primaryServiceId, storeId).compose(RxSchedulers.applySchedulers()).
                subscribe(
                        object : ResultAction<ResultBase<*>>() {
                            override fun onSuccess(result: ResultBase<*>) {
                                updateProducts(result.obj as List<M_ServerPro>?)
                            }

                            override fun onFail2(code: Int, msg: String?) {
                                super.onFail2(code, msg)
                                showToast(msg)
                            }
                        }, ServiceErrorCallback())
    }

    /**
     * A null result is ignored and keeps any items from an earlier load; otherwise the new list
     * replaces the old one.
     */
    fun updateProducts(products: List<M_ServerPro>?) {
        if (products == null)
            return

        this.products.clear()
        this.products.addAll(products)

        // An empty list skips the redraw, because getContentItemCount already yields zero rows,
        // and shows a toast saying this category has no projects yet.
        if (this.products.isNotEmpty()) {
            sectionAdapter.notifyDataSetChanged()
        } else {
            showToast("啊哦,这个分类下还没项目呢,赶紧去添加吧！！！")
        }
    }
}
