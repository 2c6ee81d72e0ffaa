/*
 * Turns MultiItemTypeAdapter into a single-layout adapter by registering one delegate that claims
 * every item and forwards binding to the abstract convert.
 */
package com.fenvenor.haoche.base.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A list adapter with one item layout: subclasses bind each item in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter2<T> {

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Claims every position, so every row is inflated from layoutId.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // The qualified call is needed: a bare convert here would recurse into this
                // delegate's own convert.
                BaseRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
