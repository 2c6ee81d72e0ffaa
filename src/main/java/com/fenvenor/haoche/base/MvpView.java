/*
 * Minimal view contract for presenters: the view only has to supply a Context.
 */
package com.fenvenor.haoche.base;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface MvpView {

    /**
     * 获取上下文环境
     */
    Context getContext();
}
