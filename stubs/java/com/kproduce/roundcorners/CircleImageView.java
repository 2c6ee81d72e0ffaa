// Stands in for com.kproduce.roundcorners.CircleImageView (RoundCorners library): an ImageView
// clipped to a circle (the corner radius is half the shorter side).
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends RoundImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float radius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
