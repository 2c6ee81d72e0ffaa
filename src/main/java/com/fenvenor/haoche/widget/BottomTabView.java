/*
 * Bottom-bar tab that adds nothing to BottomLayoutTextView; the two-argument constructor lets it
 * be inflated from layout XML.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvenor.haoche.widget.bottomnavigation.BottomLayoutTextView;

/**
 * Tab of a main screen's bottom bar; the screen marks the current tab with setSelected.
 */
public class BottomTabView extends BottomLayoutTextView {
    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
