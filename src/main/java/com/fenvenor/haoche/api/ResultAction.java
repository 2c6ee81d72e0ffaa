/*
 * Splits an Rx envelope on its code. Only successCode reaches onSuccess, and every other code
 * passes through onFailWithData and then onFail2. A subclass can therefore override at either
 * level, but one that overrides onFailWithData without calling super never reaches the
 * tokenInvalid handling.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.util.ActivityStackManager;

import rx.functions.Action1;

/**
 * Receives a request's envelope: onSuccess when its code is the success code, otherwise
 * onFailWithData (which hands on to onFail2). Used as the first argument of subscribe(), with an
 * ErrorConsumer for transport errors.
 */
public abstract class ResultAction<T extends ResultBase> implements Action1<T> {

    @Override
    public void call(T result) {
        // result must not be null: reading code from a null envelope throws before either branch
        // runs.
        if (result.code == StatusCodes.successCode) {
            onSuccess(result);
        } else {
            onFailWithData(result.code, result.msg, result.obj);
        }
    }

    public abstract void onSuccess(T result);

    /** A failure whose envelope also carries data (e.g. the open order of code 202/203). */
    public void onFailWithData(int code, String msg, Object data) {
        onFail2(code, msg);
    }

    /** A failure envelope; an expired login sends the user to log in again. */
    public void onFail2(int code, String msg) {
        if (code == StatusCodes.tokenInvalid) {
            ActivityStackManager.getInstance().checkLoginStatus();
        }
    }
}
