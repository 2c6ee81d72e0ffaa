/*
 * Accumulates RecyclerView scroll distance so it can call hide or show once enough movement builds
 * up in one direction, and reports the running offset on every event; callback must not be null.
 */
package com.fenvenor.haoche.scroll;

import androidx.recyclerview.widget.RecyclerView;

public class HideOnScrollListener extends RecyclerView.OnScrollListener {
    private int scrollDistance = 0;
    private int totalOffset = 0;
    private boolean visible = true;
    private ScrollCallback callback;

    public HideOnScrollListener(ScrollCallback listener) {
        this.callback = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The thresholds are checked before this event's dy is added. While visible, with dy 25
        // per event, the distance reaches 50 after two events, so hide fires on the third.
        if (scrollDistance > 40 && visible) {
            //隐藏通知ui
            callback.hide();
            visible = false;
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !visible) {
            callback.show();
            visible = true;
            scrollDistance = 0;
        }
        // Only movement toward the next toggle accumulates; scrolling the other way does not
        // reduce the distance.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrollDistance += dy;
        }
        //算出总体偏移
        totalOffset -= dy;
        callback.onOffsetChanged(totalOffset);
    }
}
