/*
 * Puts header views above an inner adapter's rows, shifting every inner position down by the
 * header count. Header rows get the view type TYPE_HEADER_BASE plus their index, so each header
 * has its own type and holder, and every other type and all binding pass to the inner adapter. The
 * observer registered in the constructor relays the inner adapter's changes with the same offset,
 * which keeps both position spaces aligned.
 */
package com.fenvenor.haoche.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the items of another adapter.
 */
public class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner view types must stay below this value, or onCreateViewHolder would take them for
     * headers.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final List<View> headers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public HeaderAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner, Context context) {
        this.inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
        this.inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, inner positions 0 to 2 changing become rows 2 to 4
                // here.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }
        });
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return inner;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        // A full refresh, because every inner row moves down one position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: with 3 headers, types 100000 to 100002 are headers; the header view is wrapped
        // as it is, without inflation.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER_BASE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views are fixed, so header rows get no binding.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
