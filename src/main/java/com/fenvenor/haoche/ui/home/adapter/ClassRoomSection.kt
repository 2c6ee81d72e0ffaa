/*
 * A section for a sectioned RecyclerView that shows a header and exactly one content row, which
 * holds a nested horizontal list of caseClassList entries. Tapping the header opens
 * ClassRoomListActivity. Each time the row is bound, onBindItemViewHolder sets up the nested list
 * again and gives it the current caseClassList.
 */
package com.fenvenor.haoche.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.common.classroom.ClassRoomListActivity
import com.fenvenor.haoche.ui.common.classroom.adapter.ClassRoomAdapter
import com.fenvenor.haoche.util.CommonUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class ClassRoomSection(private val context: Context,  var caseClassList: List<CaseClassInfo>)
    : Section(SectionParameters.builder()
    .headerResourceId(R.layout.section_common_title_header)
    .itemResourceId(R.layout.section_common_list)
    .build()) {
    /**
     * Replaced on every item bind, so it only refers to the adapter of the most recently bound
     * row. Reading it before the first bind throws because it is lateinit.
     */
    private lateinit var classRoomAdapter: ClassRoomAdapter

    /**
     * Fixed at one because the whole caseClassList goes into a single nested list, so an empty
     * list still gives one (empty) row.
     */
    override fun getContentItemsTotal(): Int {
        return 1
    }

    fun getContext(): Context = context

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            val headerViewHolder = viewHolder as ViewHolder
            headerViewHolder.getView<LinearLayout>(R.id.ll_class_room_header).clickWithTrigger {
                ClassRoomListActivity.launch(getContext())
            }
        }
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val listViewHolder = viewHolder as ViewHolder
        val list:RecyclerView =listViewHolder.getView(R.id.list)
        // The 30dp bottom padding is converted to pixels for the current screen density before it
        // is applied.
        list.setPadding(0,0,0, CommonUtils.dpToPx(getContext(), 30.0f))
        list.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        // A new adapter and layout manager are built on every bind, so a recycled row shows the
        // current caseClassList. Reassigning caseClassList shows nothing new until the row is
        // bound again.
        classRoomAdapter = ClassRoomAdapter(context)

        list.adapter =classRoomAdapter

        classRoomAdapter.setData(caseClassList)

    }

    override fun onCreateHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(context, view)
    }

    override fun onCreateItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(context, view)
    }
}
