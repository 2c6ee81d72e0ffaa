/*
 * A reusable Transformer for RxJava 1 chains, applied with compose.
 */
package com.fenvenor.haoche.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests run on the io scheduler and deliver on the main thread.
 */
public class RxSchedulers {
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // subscribeOn moves the subscription and upstream work onto io, and observeOn hands every
        // result and error to the main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
