/*
 * Keeps a backend refusal, which has a code, apart from a transport failure, which has only a
 * message.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.entity.ResultBase;

/**
 * The outcome of an AccountManager request: the envelope, a failure envelope's code and message,
 * or a transport error's message.
 */
public interface ResultCallback {
    void onResult(ResultBase<?> result);

    void onFail(int code, String message);

    void onError(String message);
}
