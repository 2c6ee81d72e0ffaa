// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.Section (SectionedRecyclerViewAdapter, as
// customised by the app): one section of a SectionedRecyclerViewAdapter, an optional header, its
// items and an optional footer, each made and bound by the section. Holders come from getXViewHolder,
// which by default asks onCreateXViewHolder; the item count comes from getContentItemsTotal, which by
// default asks getContentItemCount.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public int getContentItemsTotal() {
        return getContentItemCount();
    }

    public int getContentItemCount() {
        return 0;
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return onCreateHeaderViewHolder(view);
    }

    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return onCreateItemViewHolder(view);
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return onCreateFooterViewHolder(view);
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Rows taken in the adapter: header, items, footer. */
    int getSectionItemsTotal() {
        return (parameters.headerResourceId != null ? 1 : 0) + getContentItemsTotal()
                + (parameters.footerResourceId != null ? 1 : 0);
    }
}
