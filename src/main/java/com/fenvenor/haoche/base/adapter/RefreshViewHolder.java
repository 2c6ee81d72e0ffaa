/*
 * Adapts a page's RecyclerView to the StateViewBuilder that PagingPresenterImpl drives. bindView
 * finds R.id.list under root, and setAdapter has to come before any data arrives because every
 * callback reaches the rows through adapter. The state callback writes pages into the item list of
 * the adapter, or of a HeaderAdapter's inner adapter, which must be a MultiItemTypeAdapter.
 * getErrorView switches the empty view between its states, clearing the rows for loading, empty
 * and error, and getRefreshLayout picks a pull-to-refresh layout or a plain one once, then caches
 * it.
 */
package com.fenvenor.haoche.base.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.base.list.data.PagingPresenter;
import com.fenvenor.haoche.base.ui.adapter.LoadMoreHelper;
import com.fenvenor.haoche.base.ui.state.StateCallback;
import com.fenvenor.haoche.base.ui.state.StateLayout;
import com.fenvenor.haoche.base.ui.state.StateViewBuilder;
import com.fenvenor.haoche.base.ui.state.ViewBinder;
import com.fenvenor.haoche.widget.RYEmptyView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A paged list inside a page: the RecyclerView R.id.list, an optional pull-to-refresh frame
 * R.id.refresh_layout around it and an optional empty view. createDataDelegate gives the presenter
 * that loads the pages into the adapter.
 */
public class RefreshViewHolder implements StateViewBuilder {
    /**
     * Searched for R.id.list and R.id.refresh_layout; the Activity constructor makes it the
     * window's decor view.
     */
    private View root;
    private RecyclerView list;
    private RecyclerView.Adapter<?> adapter;
    /**
     * Optional: while it is null, isLoading reports false and showRows skips it.
     */
    private RYEmptyView emptyView;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    /**
     * Defaults to true, unlike the refresh and load-more flags.
     */
    private boolean emptyViewEnabled = true;
    private StateLayout.RefreshLayout refreshLayout;

    public RefreshViewHolder(Activity activity) {
        // The decor view spans the whole window, so the ids are found anywhere in the activity's
        // layout.
        this(activity.getWindow().getDecorView());
    }

    public RefreshViewHolder(View root) {
        bindView(root);
    }

    public void bindView(View root) {
        this.root = root;
        list = root.findViewById(R.id.list);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RefreshViewHolder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
        return this;
    }

    public RefreshViewHolder setEmptyView(RYEmptyView emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    /** Whether the empty view shows loading, empty and error states (on by default). */
    public RefreshViewHolder setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
        return this;
    }

    public RYEmptyView getEmptyView() {
        return emptyView;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public RefreshViewHolder setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public RefreshViewHolder setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    /**
     * The adapter shows headers above the items. Pages go to a HeaderAdapter's inner adapter
     * whether or not this is called, since the holder sees the adapter's type itself.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
    }

    public StateLayout.RefreshLayout refreshLayout() {
        return getRefreshLayout();
    }

    /** The presenter that loads pages into this list; give it a data source, then reload(). */
    public PagingPresenter createDataDelegate() {
        // Builds a new presenter on every call, each bound to this holder's views and adapter.
        return new PagingPresenterImpl<>(this);
    }

    @Override
    public StateCallback getStateCallback() {
        // Returns a new callback on every call; both methods work on the live item list from
        // items().
        return new StateCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void removeItem(List data) {
                // Replaces rather than appends: clear followed by addAll keeps the same list
                // object that the adapter holds.
                List items = items();
                items.clear();
                items.addAll(data);
                adapter.notifyDataSetChanged();
                showRows();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void setData(List data) {
                // A null page changes nothing and leaves the current state view as it is.
                if (data != null) {
                    items().addAll(data);
                    adapter.notifyDataSetChanged();
                    showRows();
                }
            }
        };
    }

    /** Rows arrived: the state view gives way to them. */
    private void showRows() {
        if (emptyView != null) {
            emptyView.showContent();
        }
    }

    /** A loading, empty or error state replaces the rows shown before. */
    private void clearRows() {
        items().clear();
        adapter.notifyDataSetChanged();
    }

    private List<?> items() {
        // With a HeaderAdapter the data lives in its inner adapter; in either case that adapter
        // must be a MultiItemTypeAdapter, or the cast throws ClassCastException.
        RecyclerView.Adapter<?> data = adapter instanceof HeaderAdapter
                ? ((HeaderAdapter<?>) adapter).getInnerAdapter() : adapter;
        return ((MultiItemTypeAdapter<?>) data).getDatas();
    }

    @Override
    public StateLayout.ErrorView getErrorView() {
        return new StateLayout.ErrorView() {
            @Override
            public void setReloadClickListener(View.OnClickListener listener) {
                // These views use emptyView without a null check, so they need setEmptyView to
                // have been called first.
                emptyView.setOnReloadListener(listener);
            }

            @Override
            public void showLoading(String message) {
                // Rows are dropped before the spinner shows, so a reload starts from an empty
                // list.
                clearRows();
                emptyView.showLoading();
            }

            @Override
            public void hideEmpty() {
                emptyView.showContent();
            }

            @Override
            public void setErrorMessage(String message) {
                // The message is not used: the rows are cleared and the empty view's empty state
                // is shown.
                clearRows();
                emptyView.showEmpty();
            }

            @Override
            public void setEmptyMessage(String message) {
                clearRows();
                // Here the message is passed on, to the empty view's error state.
                emptyView.showError(message);
            }
        };
    }

    @Override
    public StateLayout.ListLayout getListLayout() {
        // The list shows no footer: the next page simply appears under the last item.
        return new StateLayout.ListLayout() {
            @Override
            public void setTitle(String message) {
            }

            @Override
            public void setItemView(StateLayout.ItemView itemView) {
            }

            @Override
            public void clearItems() {
            }

            @Override
            public void showLoading(String message) {
            }
        };
    }

    @Override
    public StateLayout.RefreshLayout getRefreshLayout() {
        // Decided only on the first call; an R.id.refresh_layout added later is not picked up.
        if (refreshLayout == null) {
            View frame = root.findViewById(R.id.refresh_layout);
            // Example: with no R.id.refresh_layout, or one that is not a PtrFrameLayout, this
            // instance is replaced by a NoRefreshLayout around the list.
            refreshLayout = new PtrViewFactory().getRefreshLayout();
            if (frame instanceof PtrFrameLayout) {
                refreshLayout.setContentHolder(() -> frame);
            } else {
                refreshLayout = new NoRefreshLayout(list);
            }
        }
        return refreshLayout;
    }

    @Override
    public ViewBinder getBinder() {
        // Returns a new LoadMoreHelper on every call; binding two of them to the list adds two
        // scroll listeners.
        return new LoadMoreHelper();
    }

    @Override
    public boolean isLoading() {
        // True only when the empty view is both enabled and set.
        return emptyViewEnabled && emptyView != null;
    }

    @Override
    public boolean isEmpty() {
        return loadMoreEnabled;
    }

    @Override
    public boolean isRefreshing() {
        return refreshEnabled;
    }

    /** A list without a pull-to-refresh frame. */
    private static class NoRefreshLayout implements StateLayout.RefreshLayout {
        /**
         * The list serves as both root and error view, and the refresh calls do nothing.
         */
        private final View content;

        NoRefreshLayout(View content) {
            this.content = content;
        }

        @Override
        public View getRoot() {
            return content;
        }

        @Override
        public View getErrorView() {
            return content;
        }

        @Override
        public void hideRefresh() {
        }

        @Override
        public void setContentHolder(StateLayout.ContentHolder contentHolder) {
        }

        @Override
        public void setRefreshEnabled(boolean enabled) {
        }

        @Override
        public void setRefreshListener(RefreshListener listener) {
        }
    }
}
