/*
 * Contract between the paging presenter and a loader. loadPage runs a request tagged with what and
 * answers through DataCallback; the page accessors and hasMore steer load-more.
 */
package com.fenvenor.haoche.base.list.data;

public interface DataSource<Data> {
    /**
     * 请求分页数据
     * @param what
     * @param callback
     */
    void loadPage(int what, DataCallback<Data> callback);

    void cancel();

    boolean hasMore();

    interface DataCallback<T> {
        void onSuccess(int what, T data);

        void onError(Throwable e);
    }

    int getPage();

    void setPage(int page);
    void setTotalRows(int totalRows);

}
