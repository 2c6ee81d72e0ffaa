/*
 * Logs a request's throwable, then reduces it to one of two fixed messages for showError: an
 * IOException gives the network message and any other throwable gives the data message.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.util.LogUtils;

import java.io.IOException;

import rx.functions.Action1;

/**
 * Receives a request's transport error (no answer, unreadable answer) as a message for the user.
 */
public class ErrorConsumer implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        LogUtils.logErrorWithThrowable("ErrorConsumer", "request failed", throwable);
        showError(throwable instanceof IOException ? "网络异常，请稍后重试" : "数据异常，请稍后重试");
    }

    /**
     * Does nothing by default; a subclass overrides it to show the message.
     */
    public void showError(String msg) {
    }
}
