/*
 * No-op base for ResultCallback: any of onResult, onFail or onError left unoverridden silently
 * drops that outcome, failure codes included.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.entity.ResultBase;

/**
 * A ResultCallback that ignores every outcome; callers override what they need.
 */
public class EmptyResultCallback implements ResultCallback {
    @Override
    public void onResult(ResultBase<?> result) {
    }

    @Override
    public void onFail(int code, String message) {
    }

    @Override
    public void onError(String message) {
    }
}
