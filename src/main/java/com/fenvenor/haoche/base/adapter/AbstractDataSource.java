/*
 * Turns an Rx request into a page loader. loadPage first cancels any running request, then
 * subscribes to requestPage for getPage() and forwards either the data, tagged with the caller's
 * what, or the error to the callback. Because of that cancel, only the newest request can reach
 * the callback.
 */
package com.fenvenor.haoche.base.adapter;

import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.base.list.data.DataSource;

import rx.Observable;
import rx.Subscription;

/**
 * A data source whose pages come from a backend request: subclasses build the request of a page in
 * requestPage, and loadPage delivers its answer (or error) to the callback.
 */
public abstract class AbstractDataSource<T> implements DataSource<T> {
    protected HaocheApi apiService;
    private Subscription subscription;

    public AbstractDataSource(HaocheApi apiService) {
        this.apiService = apiService;
    }

    protected abstract Observable<T> requestPage(int page, DataCallback<T> handler);

    @Override
    public void loadPage(int what, DataCallback<T> callback) {
        cancel();
        subscription = requestPage(getPage(), callback).subscribe(data -> {
            // A null callback is allowed: the request still runs and its result is dropped.
            if (callback != null) {
                callback.onSuccess(what, data);
            }
        }, e -> {
            if (callback != null) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
