/*
 * Drives a paged list. refresh resets the data source to page 1 and load-more advances it; both go
 * through requestPage, which records the request kind and passes the shared dataCallback to the
 * data source. dataCallback then updates the views taken from the StateViewBuilder: the refresh
 * layout, the status view, the load-more footer, and the StateCallback that receives items. Call
 * order: construct, setDataSource, then refresh or reload. attachView is optional and only affects
 * pull and load-more notifications.
 */
package com.fenvenor.haoche.base.adapter;

import android.view.View;

import com.lcw.library.imagepicker.utils.NoDoubleClicksListener;
import com.fenvenor.haoche.base.list.data.DataSource;
import com.fenvenor.haoche.base.list.data.PagingPresenter;
import com.fenvenor.haoche.base.ui.state.StateCallback;
import com.fenvenor.haoche.base.ui.state.StateLayout;
import com.fenvenor.haoche.base.ui.state.StateViewBuilder;
import com.fenvenor.haoche.base.ui.state.ViewBinder;
import com.fenvenor.haoche.entity.PageInfoBase;
import com.fenvenor.haoche.entity.ResultBase;

import java.util.List;

public class PagingPresenterImpl<Data> implements PagingPresenter {
    /**
     * Request codes are passed as what to loadPage and come back in onSuccess, which switches on
     * them. lastRequest keeps the latest one for onError.
     */
    private static final int REQUEST_REFRESH = 111;
    private static final int REQUEST_LOAD_MORE = 112;
    private StateViewBuilder pagingContext;
    private DataSource dataSource;
    private PagingPresenter.PagingView view;
    /**
     * True while a refresh started by reload runs, so its result hides the status view's empty
     * state instead of closing the pull header.
     */
    private boolean reloading = false;
    private int lastRequest;
    private PagingListener listener;

    private StateCallback getAdapter() {
        return pagingContext.getStateCallback();
    }

    private StateLayout.ErrorView getStatusView() {
        return pagingContext.getErrorView();
    }

    private StateLayout.ListLayout getLoadingView() {
        return pagingContext.getListLayout();
    }

    private StateLayout.RefreshLayout getRefreshHandler() {
        return pagingContext.getRefreshLayout();
    }

    /**
     * When isEmpty is true, the refresh layout's error view is bound to loadMoreListener.
     * Pull-to-refresh is enabled according to isRefreshing and routed to refreshListener. When
     * isLoading is true, the status view's reload button calls reload through a double-click
     * filter.
     */
    public PagingPresenterImpl(StateViewBuilder pagingContext) {
        this.pagingContext = pagingContext;
        if (pagingContext.isEmpty()) {
            pagingContext.getBinder().bindView(pagingContext.getRefreshLayout()
                    .getErrorView(), loadMoreListener);
        }
        pagingContext.getRefreshLayout().setRefreshEnabled(pagingContext.isRefreshing());
        pagingContext.getRefreshLayout().setRefreshListener(refreshListener);
        if (pagingContext.isLoading()) {
            getStatusView().setReloadClickListener(new NoDoubleClicksListener() {
                @Override
                public void noDoubleClick(View v) {
                    reload();
                }
            });
        }
    }

    @Override
    public void attachView(PagingView pagingView) {
        view = pagingView;
    }

    @Override
    public void reload() {
        // Does nothing unless isLoading is true and a status view exists. Otherwise it shows the
        // loading text, marks reloading and starts an ordinary refresh.
        if (pagingContext.isLoading() && getStatusView() != null) {
            reloading = true;
            getStatusView().showLoading("加载中...");
            refresh();
        }
    }

    @Override
    public PagingPresenter setDataSource(DataSource dataSource) {
        return applyDataSource(dataSource);
    }

    @Override
    public void refresh() {
        // dataSource must already be set, since it is used without a null check. For a
        // PageDataSource, this also writes page 1 into its params.
        dataSource.setPage(1);
        requestPage(REQUEST_REFRESH);
    }

    @Override
    public void destroy() {
        // Afterwards dataCallback is null, so any later requestPage hands a null callback to the
        // data source.
        cancelRequest();
        dataCallback = null;
    }

    public void cancelRequest() {
        if (dataSource != null) {
            dataSource.cancel();
        }
    }

    public void requestPage(int what) {
        // Overwritten on each request, so if a refresh and a load-more overlap, onError sees only
        // the later one.
        lastRequest = what;
        dataSource.loadPage(what, dataCallback);
    }

    private StateLayout.RefreshLayout.RefreshListener refreshListener = new StateLayout.RefreshLayout.RefreshListener() {

        @Override
        public void onRefresh() {
            // A pull always clears reloading. isRefreshing is read again after stopRefresh, so
            // refresh runs only when there is no view or the view no longer reports refreshing.
            reloading = false;
            if (view != null && view.isRefreshing()) {
                view.stopRefresh();
            }
            if (view == null || ((view != null && !view.isRefreshing()))) {
                refresh();
            }
        }

    };

    public PagingPresenterImpl applyDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    private ViewBinder.Listener loadMoreListener = new ViewBinder.Listener() {
        @Override
        public void onAction() {
            // Example with a PageDataSource: page 1 and totalRows 3 make hasMore true, so the page
            // becomes 2 and the footer shows its spinner. When hasMore is false, only the footer
            // title changes and no request is made. A SinglePageDataSource always takes the else
            // branch.
            if (dataSource.hasMore()) {
                // The page is advanced before the request. If the request fails, the page is
                // rolled back.
                dataSource.setPage(dataSource.getPage() + 1);
                getLoadingView().showLoading("");
                if (view != null) {
                    view.startLoadMore();
                }
                requestPage(REQUEST_LOAD_MORE);
            } else {
                getLoadingView().setTitle("没有更多了");
            }
        }
    };

    private DataSource.DataCallback<Data> dataCallback = new DataSource.DataCallback<Data>() {
        @Override
        public void onSuccess(int what, Data data) {
            // A null result is treated as an error, so a pending load-more gets its page rolled
            // back.
            if (data == null) {
                onError(new NullPointerException("数据异常"));
                return;
            }
            // The listener sees every non-null result first. When it reports isHandled, all the
            // view updates below are skipped.
            if (listener != null) {
                listener.onDataLoaded(what, data);
            }
            if (listener != null && listener.isHandled()) {
                return;
            }
            switch (what) {
                case REQUEST_REFRESH: {
                    // A reload hides the status view's empty state, while a pulled refresh closes
                    // the pull header instead.
                    if (reloading) {
                        getStatusView().hideEmpty();
                    } else {
                        getRefreshHandler().hideRefresh();
                    }
                    // Data that is not a ResultBase gets no list update. obj may be a
                    // PageInfoBase, whose totalRows feeds hasMore and whose datas go to the
                    // StateCallback, or a plain List. A null or empty result shows 暂无数据 when
                    // isLoading is true, and any other type throws.
                    if (data instanceof ResultBase) {
                        Object obj = ((ResultBase) data).obj;
                        if (obj == null) {
                            //暂无数据
                            if (pagingContext.isLoading()) {
                                getStatusView().setErrorMessage("暂无数据");
                            }
                            return;
                        }
                        if (obj instanceof PageInfoBase) {
                            PageInfoBase page = (PageInfoBase) obj;
                            dataSource.setTotalRows(page.totalRows);
                            if (page.datas != null && !page.datas.isEmpty()) {
                                getAdapter().removeItem(page.datas);
                            } else {
                                if (pagingContext.isLoading()) {
                                    getStatusView().setErrorMessage("暂无数据");
                                }
                            }
                        } else if (obj instanceof List) {
                            List list = (List) obj;
                            if (list.isEmpty()) {
                                if (pagingContext.isLoading()) {
                                    getStatusView().setErrorMessage("暂无数据");
                                }
                            } else {
                                getAdapter().removeItem(list);
                            }
                        } else {
                            throw new NullPointerException("obj 不是 list 和 pager");
                        }
                    }
                }
                break;
                case REQUEST_LOAD_MORE: {
                    // hasMore here still uses totalRows from the previous response, because this
                    // page's setTotalRows runs below. If more pages remain the footer is hidden;
                    // otherwise it shows 没有更多了.
                    if (pagingContext.isEmpty()) {
                        if (dataSource.hasMore()) {
                            getLoadingView().clearItems();
                        } else {
                            getLoadingView().setTitle("没有更多了");
                        }
                    }
                    if (data instanceof ResultBase) {
                        Object obj = ((ResultBase) data).obj;
                        if (obj instanceof PageInfoBase) {
                            PageInfoBase page = (PageInfoBase) obj;
                            dataSource.setTotalRows(page.totalRows);
                            // Load-more results reach the StateCallback through setData, whereas
                            // refresh results use removeItem. A plain List result changes nothing
                            // here.
                            if (getAdapter() != null) {
                                getAdapter().setData(page.datas);
                            }
                        }
                    }
                }
                break;
                default:
            }

        }

        @Override
        public void onError(Throwable e) {
            // A failed load-more steps back the page advanced by loadMoreListener, e.g. from 2 to
            // 1, so the next attempt asks for the same page. A failed refresh closes the pull
            // header unless it came from reload.
            if (pagingContext.isLoading()) {
                getStatusView().setEmptyMessage("报告老板，有异常数据！");
            }
            if (lastRequest == REQUEST_LOAD_MORE) {
                dataSource.setPage(dataSource.getPage() - 1);
            } else if (!reloading) {
                getRefreshHandler().hideRefresh();
            }
        }
    };
}
