/*
 * Drives one collapsible section of a sectioned RecyclerView: a header row built from proB and,
 * under it, the projects of that category, fetched only when first needed. K binds the header and
 * flips `expanded` on tap, while a reports proList.size only when expanded, so collapsing hides
 * rows without dropping the data. loadProjects requests the list and passes it to updateProList,
 * which refreshes the shared outer adapter. M binds each project row and keeps selectedPros in
 * step with its check mark, posting an event through EventPoster on every toggle.
 */
package com.fenvenor.haoche.ui.member.activity.project

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getImageUrl
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.ui.store.StoreProDetailActivity
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.a_2

class ServiceProjectAdapter(val context: Context, val proB: M_ServerPro, val serviceId: String?,
                            firstClassServiceId: String,val adapter: SectionedRecyclerViewAdapter) : a_2(
    SectionParameters.builder()
        .o(R.layout.item_service_header)
        .p(R.layout.item_service)
        .build()) {
    /**
     * Read by K, a and the header click; starts false, so the section shows only its header until
     * tapped.
     */
    private var expanded = false
    /**
     * Filled only by updateProList; M indexes it by position, so its size must match what a
     * returned when the outer adapter last refreshed.
     */
    var proList = ArrayList<M_ServerPro>()
    /**
     * Projects the user has ticked; kept across collapse and rebinding, so M restores each row's
     * check mark from it.
     */
    var selectedPros = ArrayList<M_ServerPro>()
    override fun K(holder: RecyclerView.ViewHolder?) {
        if (holder != null) {
            val nHolder = (holder as ViewHolder)
            val view_m_pro_imagePhoto =
                nHolder.getView<ImageView>(com.fenvenor.haoche.R.id.img_m_pro_imagePhoto)
            val view_m_pro_radio = nHolder.getView<ImageView>(com.fenvenor.haoche.R.id.img_m_pro_radio)
            ImageLoader2.loadImage(
                context,
                view_m_pro_imagePhoto,
                proB.secondTypePic.getImageUrl()
            )
            val tv_m_pro_typeName = nHolder.getView<TextView>(com.fenvenor.haoche.R.id.tv_m_pro_typeName)
            tv_m_pro_typeName.setText(proB.typeName)
            val tv_m_pro_secondTypeDesc =
                nHolder.getView<TextView>(com.fenvenor.haoche.R.id.tv_m_pro_secondTypeDesc)
            tv_m_pro_secondTypeDesc.setText(proB.secondTypeDesc)

            // The icon follows expanded at bind time; the click only changes expanded and notifies
            // the outer adapter, so the icon changes when the header is rebound.
            if (expanded) {
                view_m_pro_radio.setImageResource(com.fenvenor.haoche.R.drawable.icon_c_tag_arrow)
            } else {
                view_m_pro_radio.setImageResource(com.fenvenor.haoche.R.drawable.icon_c_tag_more)
            }
            // Toggle the section; the projects are loaded on the first expand
            nHolder.convertView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    expanded = !expanded
                    if (expanded) {
                        // An empty list means nothing has been loaded yet, or the last load
                        // returned no projects, so a request is made and the redraw happens in
                        // updateProList once results arrive; otherwise cached rows are simply
                        // shown again.
                        if (proList.size == 0) {
                            loadProjects(proB.id, serviceId)
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }

            })

        }
    }

    override fun M(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder != null) {
            val nHolder = (holder as ViewHolder)
            val imageGoodsPhoto = nHolder.getView<ImageView>(com.fenvenor.haoche.R.id.imageGoodsPhoto)
            val tv_check = nHolder.getView<ImageView>(R.id.imageCheck)
            val rl_checkitem: RelativeLayout = nHolder.getView(R.id.rl_checkitem)
            val addTv = nHolder.getView<TextView>(R.id.tvgoodstitle)
            val tvgoodsprice = nHolder.getView<TextView>(R.id.tvgoodsprice)
            val tvoriginalPrice = nHolder.getView<TextView>(R.id.tvoriginalPrice)
            val tvgoodsdescription = nHolder.getView<TextView>(R.id.tvgoodsdescription)
            val img_m_pro_edit = nHolder.getView<ImageView>(R.id.img_m_pro_edit)
            img_m_pro_edit.visibility = View.VISIBLE
            // Both click handlers capture position at bind time and read proList at that index
            // when tapped.
            img_m_pro_edit.clickWithTrigger {
                AddMServerActivity.startWithId(img_m_pro_edit.context, proList[position].id)
            }
           nHolder.getView<ConstraintLayout>(R.id.item_view).clickWithTrigger {
               StoreProDetailActivity.start(context, proList[position].id)
           }

            val m_pro = proList.get(position)
            ImageLoader2.loadImage(
                context, imageGoodsPhoto, m_pro.projectDetail
            )
            addTv.setText(m_pro.projectName)
            // With projectPrice "88" and originalProjectPrice "120", the row shows "¥88" and a
            // struck-through "¥120"; with projectPrice null or empty it shows "¥120" (or "¥0.00"
            // if that is null too) and hides the second price.
            if (m_pro.projectPrice.isNullOrEmpty()) {
                tvgoodsprice.setText("¥"+(m_pro.originalProjectPrice ?: "0.00"))
                tvoriginalPrice.visibility = View.GONE
            } else {
                tvgoodsprice.setText("¥"+(m_pro.projectPrice ?: "0.00"))
                tvoriginalPrice.setText("¥"+(m_pro.originalProjectPrice ?: "0.00"))
                tvoriginalPrice.visibility = View.VISIBLE
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing.
                tvoriginalPrice.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            }
            tvgoodsdescription.setText(m_pro.projectDescribe)
            // Row views are reused, so the check mark is reset from selectedPros on every bind
            // rather than kept from a previous row.
            tv_check.isSelected = selectedPros.contains(m_pro)
            rl_checkitem.setOnClickListener {
                val projectPrice = m_pro.projectPrice
                // The view's selected state picks the direction: deselecting removes the project
                // and posts postUnreadCountUpdate, selecting adds it and posts
                // postHomeGoodsUpdate.
                if (tv_check.isSelected) {
                    tv_check.isSelected = false
                    EventPoster.getInstance().postUnreadCountUpdate(m_pro)
                    selectedPros.remove(m_pro)
                } else {
                    tv_check.isSelected = true
                    EventPoster.getInstance().postHomeGoodsUpdate(m_pro)
                    selectedPros.add(m_pro)
                }
            }
        }
    }

    override fun a(): Int {
        // Collapsed sections report zero rows, so only the header is laid out even when proList
        // holds data.
        return if (expanded) proList.size else 0
    }

    /**
     * m and p both wrap the inflated view in the same ViewHolder type, which K and M then cast to.
     */
    override fun m(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    override fun p(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    fun loadProjects(proid: String, serviceid: String?) {
        // The request runs through RxSchedulers.applySchedulers; on success the result's obj goes
        // to updateProList, and on a failure code or error the message is shown as a toast after
        // the base handling.
        ServiceFactory.getService().getStoreProjectList(proid, serviceid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<MutableList<M_ServerPro>?>>() {
                override fun onSuccess(result: ResultBase<MutableList<M_ServerPro>?>) {
                    val list = result.obj
                    updateProList(list)
                }

                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            }, object : ContextMessenger() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    showToast(msg)
                }
            })
    }

    fun updateProList(list: List<M_ServerPro>?) {
        // A null result leaves proList and the display as they were.
        if (null == list) {
            return
        }
        proList.clear()
        proList.addAll(list)
        // An empty result clears proList and shows a toast without notifying; because proList
        // stays empty, the next expand requests again.
        if (!proList.isEmpty()) {
            adapter.notifyDataSetChanged()
        } else {

                showToast("啊哦,这个分类下还没项目呢,赶紧去添加吧！！！")

        }
    }
}
