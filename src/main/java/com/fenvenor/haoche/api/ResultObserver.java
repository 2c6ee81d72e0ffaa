/*
 * Unwraps the envelope in onNext: successCode calls onSuccess with obj and msg, and every other
 * code goes to onFail3, where tokenInvalid triggers checkLoginStatus. onError logs the throwable
 * and reduces it to one of two fixed messages for showError, and onCompleted does nothing.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.ActivityStackManager;
import com.fenvenor.haoche.util.LogUtils;

import java.io.IOException;

import rx.Subscriber;

/**
 * Subscriber form of ResultAction + ErrorConsumer: onSuccess with the envelope's data and message,
 * onFail3 for a failure envelope, showError for a transport error.
 */
public abstract class ResultObserver<T> extends Subscriber<ResultBase<T>> {

    @Override
    public void onNext(ResultBase<T> result) {
        if (result.code == StatusCodes.successCode) {
            onSuccess(result.obj, result.msg);
        } else {
            onFail3(result.code, result.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logErrorWithThrowable("ResultObserver", "request failed", e);
        showError(e instanceof IOException ? "网络异常，请稍后重试" : "数据异常，请稍后重试");
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onSuccess(T obj, String msg);

    /**
     * A subclass that overrides this should call super to keep the expired-login redirect.
     */
    public void onFail3(int code, String msg) {
        if (code == StatusCodes.tokenInvalid) {
            ActivityStackManager.getInstance().checkLoginStatus();
        }
    }

    public void showError(String msg) {
    }
}
