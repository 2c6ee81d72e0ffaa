/*
 * View contract that adds a single onStatus hook to the common MVP view.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface StatusView extends TipCommonMvpView {
    void onStatus();
}
