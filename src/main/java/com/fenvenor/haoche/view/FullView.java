/*
 * Combines the common MVP view with both SuccessCallback and AuthCallbacks hooks.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface FullView extends TipCommonMvpView, SuccessCallback, AuthCallbacks {

}
