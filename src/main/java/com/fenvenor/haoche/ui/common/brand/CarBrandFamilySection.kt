/*
 * Defines one section of a sectioned RecyclerView for a single CarBrandFamily. The section has a
 * bold header with familyName and one row for each entry in family.groups. The header and the rows
 * both use the shared ViewHolder. Tapping a row passes that group to onGroupClick.
 */
package com.fenvenor.haoche.ui.common.brand

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.entity.CarBrandFamily
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * Description : .CarBrandFamilySection
 */
class CarBrandFamilySection(
    private var family: CarBrandFamily,
    var onGroupClick: ((CarBrandGroupsInfo?)->Unit)
) :
    Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.simple_list_item_car)
            .headerResourceId(R.layout.simple_list_item_header)
            .build()
    ) {
    override fun getContentItemsTotal(): Int {
        // A null groups list gives zero rows, so the section shows only its header.
        return family.groups?.size ?: 0
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(view?.context, view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        // The cast holds because getHeaderViewHolder creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        viewHolder.setText(R.id.text1, family.familyName)
        val text1 = viewHolder.getView<TextView>(R.id.text1)
        // Colour, size and weight are set in code on each bind. They differ from the item rows,
        // and the header layout is the same one CarBrandAdapter uses for its rows.
        text1.setTextColor(ContextCompat.getColor(text1.context, R.color.black))
        text1.textSize = 13F
        text1.typeface = Typeface.DEFAULT_BOLD
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolder.createViewHolder(view?.context, view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        // position counts from the start of this section, so it indexes family.groups directly.
        // For example, the third row of any family reads groups[2].
        val model = family?.groups?.get(position)
        viewHolder.setText(R.id.text1, model?.groupName)
        val text1 = viewHolder.getView<TextView>(R.id.text1)
        text1.setTextColor(ContextCompat.getColor(text1.context, R.color.text_black))
        text1.textSize = 11F
        text1.typeface = Typeface.DEFAULT

        viewHolder.getView<ImageView>(R.id.carPic).loadImage("")
        viewHolder.convertView.clickWithTrigger{
            // The model captured for this row is passed on, and it can be null.
            onGroupClick.invoke(model)
        }
    }
}
