/*
 * Extends the library's StandardGSYVideoPlayer with its own layout resource,
 * video_layout_standard_viewpage. After r runs it sets three inherited fields to null. After each
 * of six overridden hooks it passes G0 and A0 to q0 with View.INVISIBLE.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenor.haoche.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SampleViewPageVideo extends StandardGSYVideoPlayer {



    public SampleViewPageVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleViewPageVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The fields are cleared only after super.r(context) returns, so these assignments are the
     * last ones made to them in this call.
     */
    @Override
    protected void r(Context context) {
        super.r(context);

        G0 = null;
        B0 = null;
        A0 = null;
    }

    /**
     * Each overridden hook calls super first, so the q0 calls with View.INVISIBLE always come
     * after the inherited behaviour. The same pattern repeats in V, W, X, Y and Z.
     */
    @Override
    protected void T() {
        super.T();
        q0(G0, View.INVISIBLE);
        q0(A0, View.INVISIBLE);
    }

    @Override
    protected void V() {
        super.V();
        q0(G0, View.INVISIBLE);
        q0(A0, View.INVISIBLE);
    }

    @Override
    protected void W() {
        super.W();
        q0(G0, View.INVISIBLE);
        q0(A0, View.INVISIBLE);
    }

    @Override
    protected void X() {
        super.X();
        q0(G0, View.INVISIBLE);
        q0(A0, View.INVISIBLE);
    }

    @Override
    protected void Y() {
        super.Y();
        q0(G0, View.INVISIBLE);
        q0(A0, View.INVISIBLE);
    }

    @Override
    protected void Z() {
        super.Z();
        q0(G0, View.INVISIBLE);
        q0(A0, View.INVISIBLE);
    }

    /**
     * StandardGSYVideoPlayer inflates the layout returned here, so this resource replaces the
     * library's standard layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard_viewpage;
    }
}
