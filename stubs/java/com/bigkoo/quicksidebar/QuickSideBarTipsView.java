// Stands in for com.bigkoo.quicksidebar.QuickSideBarTipsView (QuickSideBar library): the bubble that
// shows the touched letter of a QuickSideBarView, moved to the letter's height.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class QuickSideBarTipsView extends TextView {
    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(32);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        bubble.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(bubble);
    }

    /** Shows letter, centred at y (the letter's centre in the side bar). */
    public void setText(String letter, int position, float y) {
        // The position is ignored here, and y is offset by the current height, so before the first
        // layout the bubble's top sits at y.
        setText(letter);
        setTranslationY(y - getHeight() / 2f);
    }
}
