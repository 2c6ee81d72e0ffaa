/*
 * Turns a scroll event into a load-more action. The check runs each time scrolling comes to rest,
 * so the listener fires again at every later stop at the end and must tolerate repeats.
 */
package com.fenvenor.haoche.base.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.base.ui.state.ViewBinder;

/**
 * Calls the listener each time the list is scrolled to its last item.
 */
public class LoadMoreHelper implements ViewBinder {

    public void attach(RecyclerView list, ViewBinder.Listener listener) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list shows its bottom; checking only on
                // IDLE fires once per stop instead of throughout a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    listener.onAction();
                }
            }
        });
    }

    @Override
    public void bindView(View view, Listener listener) {
        // Any other view is ignored and gets no listener.
        if (view instanceof RecyclerView) {
            attach((RecyclerView) view, listener);
        }
    }
}
