/*
 * Hooks presenters call after success (onSuccess) or after some failures (onRefresh).
 */
package com.fenvenor.haoche.view;

public interface AuthCallbacks {
    void onSuccess();

    void onRefresh();
}
