/*
 * Shows a vertical list built from one sectioned adapter holding a brand section (header, items,
 * footer) followed by a type-brand section (header and items only). Each section takes its item
 * count from its own brands list and wraps item views in the shared ViewHolder type. initView
 * attaches the adapter to the list and then adds the sections, and the order of the addSection
 * calls sets the order in which they appear on screen.
 */
package com.fenvenor.haoche.ui.b.anli

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.uimodel.Brand
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_case_search.*

class CaseSearchActivity : BaseActivity() {
    // One adapter instance backs the whole screen, and every section is registered on it rather
    // than on the list.
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    override fun initView() {
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = sectionAdapter

        sectionAdapter.addSection(BrandSection(mContext))
        sectionAdapter.addSection(TypeBrandSection(mContext,"A"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_case_search

    // Declares an item layout and a header layout but no footer, so it adds a header and its items
    // and nothing after them.
    class TypeBrandSection(private val context: Context, typeName: String) : Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.section_brand_item)
            .headerResourceId(R.layout.section_type_brand_header)
           .build()
    ){

        private val brands =  ArrayList<Brand>()

        /**
         * The item count comes straight from brands, so while that list holds nothing this section
         * asks the adapter for no item rows.
         */
        override fun getContentItemsTotal(): Int {
           return brands.size
        }

        /**
         * Wraps the inflated section_brand_item view in the shared ViewHolder so that binding code
         * can look up child views by id.
         */
        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return ViewHolder.createViewHolder(context, view)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        }
    }

    // Unlike TypeBrandSection, this section also declares a footer layout, so it adds a header,
    // its items and a footer.
    class BrandSection(private val context: Context): Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.section_brand_item)
            .headerResourceId(R.layout.section_brand_header)
            .footerResourceId(R.layout.section_footer)
            .build()){

        private val brands = ArrayList<Brand>()

        override fun getContentItemsTotal(): Int {
           return brands.size
        }

        override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
            return ViewHolder.createViewHolder(context, view)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        }
    }

}
