/*
 * A section for the home screen's sectioned RecyclerView with a utilities header, four fixed
 * shortcut items and a footer. Items are drawn from functions in list order, and the click handler
 * chooses the screen by the same position. The order of functions must therefore match the when
 * branches in onBindItemViewHolder. Binding the header publishes its UpView through upView for
 * outside code. It also makes the header's release area open QuanWeiMessageActivity.
 */
package com.fenvenor.haoche.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.entity.FunctionInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.b.others.CheckMaintenanceActivity
import com.fenvenor.haoche.ui.b.others.IllegalinquiryActivity
import com.fenvenor.haoche.ui.common.quanweimessage.QuanWeiMessageActivity
import com.fenvenor.haoche.ui.m.activity.JoinStoreActivity
import com.fenvenor.haoche.ui.m.activity.MDateSignatrueActivity
import com.fenvenor.haoche.widget.UpView
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class FunctionSection(private val context: Context) : Section(SectionParameters.builder()
        .headerResourceId(R.layout.section_utilities_header)
        .itemResourceId(R.layout.section_function)
        .footerResourceId(R.layout.section_footer)
        .build()) {
    /**
     * Stays null until the header is first bound. It is replaced on every header bind, and only
     * this class can set it.
     */
    var upView: UpView? = null
        private set

    /**
     * List order is what counts: index 0 to 3 here is the position that onBindItemViewHolder maps
     * to a screen. The first FunctionInfo argument is not read in this class.
     */
    private val functions = arrayListOf(
            FunctionInfo(0, R.mipmap.icon_home_illegal, "违章查询"),
            FunctionInfo(1, R.mipmap.icon_home_day, "日签生成器"),
            FunctionInfo(2, R.mipmap.icon_home_maintain, "查询保养"),
            FunctionInfo(3, R.mipmap.icon_home_join, "我要加盟"))

    override fun onCreateFooterViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder(context, view)
    }

    override fun onBindFooterViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val footViewHolder = viewHolder as ViewHolder
    }

    override fun onCreateHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }


    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            val headerViewHolder = viewHolder as ViewHolder
            // The cast throws if the view with id upview in the header layout is not an UpView.
            upView = headerViewHolder.getView(R.id.upview) as UpView
            headerViewHolder.getView<RelativeLayout>(R.id.rlAuthoritativeRelease).clickWithTrigger {
                QuanWeiMessageActivity.launch(context)
            }
        }
    }

    override fun onCreateItemViewHolder(view: View?):RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?,  position: Int) {
        if (viewHolder != null) {
            val itemViewHolder = viewHolder as ViewHolder
            val imageView: AppCompatImageView = itemViewHolder.getView(R.id.imageview)
            val textView: TextView = itemViewHolder.getView(R.id.title)
            // position indexes functions directly, so it has to stay below functions.size, the
            // count that getContentItemsTotal reports.
            val functionInfo: FunctionInfo = functions[position]
            imageView.setBackgroundResource(functionInfo.img)
            textView.text = functionInfo.title
            // A click listener is set again on each bind, and each one captures that bind's
            // position, so a recycled view opens the screen for its current item.
            itemViewHolder.convertView.clickWithTrigger {
                // For example, tapping position 2 starts CheckMaintenanceActivity. An entry added
                // to functions without a matching branch would still be shown, but tapping it
                // would do nothing.
                when(position){
                    0->IllegalinquiryActivity.start(context)
                    1->MDateSignatrueActivity.start(context)
                    2->CheckMaintenanceActivity.start(context)
                    3->JoinStoreActivity.start(context)
                }
            }
        }

    }

    /**
     * Derived from the list, so adding or removing an entry changes the item count without any
     * other edit.
     */
    override fun getContentItemsTotal(): Int {
        return functions.size
    }

    fun getContext(): Context {
        return context
    }

}
