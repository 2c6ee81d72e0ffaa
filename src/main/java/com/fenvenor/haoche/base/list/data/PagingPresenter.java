/*
 * Contract for a paged-list presenter: set a data source, optionally attach a PagingView, drive
 * loading with refresh and reload, and stop with destroy.
 */
package com.fenvenor.haoche.base.list.data;

public interface PagingPresenter {
    /**
     * 处理数据，不在进行后续处理时返回true
     */
    interface PagingListener<T> {
        boolean isHandled();

        void onDataLoaded(int what, T data);

    }

    interface PagingView {
        void stopRefresh();

        void startLoadMore();

        boolean isRefreshing();
    }

    /**
     * 加载视图
     */
    void attachView(PagingView pagingView);

    void reload();

    /**
     *
     * @param dataSource 分页数据源
     * @return this
     */
    PagingPresenter setDataSource(DataSource dataSource);

    void refresh();

    void destroy();
}
