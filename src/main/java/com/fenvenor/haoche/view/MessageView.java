/*
 * View contract that adds a single onDone hook to the common MVP view.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;

public interface MessageView extends TipCommonMvpView {
    void onDone();
}
