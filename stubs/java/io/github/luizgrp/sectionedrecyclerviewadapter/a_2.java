// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.a_2, an obfuscated copy of Section
// (SectionedRecyclerViewAdapter) that the app subclasses: its members under the obfuscated names.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a_2 extends Section {

    public a_2(SectionParameters parameters) {
        super(parameters);
    }

    /** onBindHeaderViewHolder */
    public abstract void K(RecyclerView.ViewHolder holder);

    /** onBindItemViewHolder */
    public abstract void M(RecyclerView.ViewHolder holder, int position);

    /** getContentItemsTotal */
    public abstract int a();

    /** getHeaderViewHolder */
    public abstract RecyclerView.ViewHolder m(View view);

    /** getItemViewHolder */
    public abstract RecyclerView.ViewHolder p(View view);

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        K(holder);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        M(holder, position);
    }

    @Override
    public int getContentItemsTotal() {
        return a();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return m(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return p(view);
    }
}
