/*
 * In RefreshViewHolder, isLoading, isEmpty and isRefreshing return the configured flags rather
 * than any state that is in progress.
 */
package com.fenvenor.haoche.base.ui.state;

/**
 * What a paged list offers its presenter: its state views and which of them are enabled.
 */
public interface StateViewBuilder {
    StateCallback getStateCallback();

    StateLayout.ErrorView getErrorView();

    StateLayout.ListLayout getListLayout();

    StateLayout.RefreshLayout getRefreshLayout();

    ViewBinder getBinder();

    /** A loading / empty / error view is shown. */
    boolean isLoading();

    /** Load more is enabled. */
    boolean isEmpty();

    /** Pull to refresh is enabled. */
    boolean isRefreshing();
}
