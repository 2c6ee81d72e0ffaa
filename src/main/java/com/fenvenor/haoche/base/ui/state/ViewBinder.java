/*
 * LoadMoreHelper implements it, attaching onAction to a RecyclerView's scroll to the end.
 */
package com.fenvenor.haoche.base.ui.state;

import android.view.View;

/**
 * Binds an action to a view (load more when a list is scrolled to its end).
 */
public interface ViewBinder {
    void bindView(View view, Listener listener);

    interface Listener {
        void onAction();
    }
}
