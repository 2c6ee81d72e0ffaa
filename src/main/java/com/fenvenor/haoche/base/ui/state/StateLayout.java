/*
 * Groups the view contracts that a paged list is built from. Only getRefreshLayout and
 * getListLayout belong to the outer interface; ErrorView, ItemView and ContentHolder are obtained
 * elsewhere, for instance from StateViewBuilder.
 */
package com.fenvenor.haoche.base.ui.state;

import android.view.View;

/**
 * The views of a paged list's states: the pull-to-refresh frame and the load-more footer, with the
 * parts they are built from.
 */
public interface StateLayout {
    RefreshLayout getRefreshLayout();

    ListLayout getListLayout();

    /** Pull to refresh around the list. */
    interface RefreshLayout {
        View getRoot();

        /** The content inside the frame (the list). */
        View getErrorView();

        void hideRefresh();

        /**
         * The holder supplies the view that the refresh frame wraps; RefreshViewHolder passes in
         * the frame it found.
         */
        void setContentHolder(ContentHolder contentHolder);

        void setRefreshEnabled(boolean enabled);

        void setRefreshListener(RefreshListener listener);

        interface RefreshListener {
            void onRefresh();
        }
    }

    /** The load-more footer. */
    interface ListLayout {
        void setTitle(String message);

        void setItemView(ItemView itemView);

        void clearItems();

        void showLoading(String message);
    }

    /** The page's loading / empty / error view. */
    interface ErrorView {
        void setReloadClickListener(View.OnClickListener listener);

        void showLoading(String message);

        void hideEmpty();

        /** The list has no data. */
        void setErrorMessage(String message);

        /** The data could not be loaded. */
        void setEmptyMessage(String message);
    }

    interface ItemView {
        View getItemContent();
    }

    /**
     * Has a single method, so a lambda such as () -> frame fits.
     */
    interface ContentHolder {
        View getRefreshView();
    }
}
