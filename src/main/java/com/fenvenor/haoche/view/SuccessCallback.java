/*
 * The presenters here call onSuccess2 only after a verification-code request succeeds.
 */
package com.fenvenor.haoche.view;

public interface SuccessCallback {
    void onSuccess2();
}
