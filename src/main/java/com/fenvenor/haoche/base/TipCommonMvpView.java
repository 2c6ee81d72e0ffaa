/*
 * Adds to MvpView toasts and a loading dialog that is shown with text or a string resource and
 * hidden by disMissLoading.
 */
package com.fenvenor.haoche.base;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;

@Keep
public interface TipCommonMvpView extends MvpView {

    /**
     * 显示加载框
     */
    void showLoading(String msg);

    void showLoading(@StringRes int resId);

    /**
     * 隐藏加载框
     */
    void disMissLoading();

    /**
     * 显示toast
     */
    void showToast(String message);
}
