// Stands in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (GSYVideoPlayer, obfuscated
// member names as called). Plain stand-in: a layout that inflates getLayoutId() and plays nothing;
// the UI-state hooks (T, V, W, X, Y, Z) do nothing and q0 sets a view's visibility.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected View A0;
    protected View B0;
    protected View G0;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        r(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        r(context);
    }

    /** Builds the view from getLayoutId(). */
    protected void r(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
    }

    protected void T() {
    }

    protected void V() {
    }

    protected void W() {
    }

    protected void X() {
    }

    protected void Y() {
    }

    protected void Z() {
    }

    protected void q0(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Zero here, so a subclass that does not override it inflates nothing; the library's standard
     * player returns its own standard layout.
     */
    public int getLayoutId() {
        return 0;
    }
}
