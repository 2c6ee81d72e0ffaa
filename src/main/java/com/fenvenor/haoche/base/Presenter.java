/*
 * Contract for a presenter bound to one view of type V between attachView and detachView.
 */
package com.fenvenor.haoche.base;

import androidx.annotation.Keep;

@Keep
public interface Presenter<V> {

    /**
     * 绑定UI
     */
    void attachView(V view);

    /**
     * 解绑
     */
    void detachView();
}
