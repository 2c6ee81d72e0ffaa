/*
 * Receives HideOnScrollListener's hide, show and running-offset notifications.
 */
package com.fenvenor.haoche.scroll;

public interface ScrollCallback {
    void hide();

    void show();

    //在页面滚动时，通过recyclerview算出总体的偏移量
    void onOffsetChanged(int totalOffset);

}
