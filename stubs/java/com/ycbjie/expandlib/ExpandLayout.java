// Stands in for com.ycbjie.expandlib.ExpandLayout (YCExpandLib): the callers only look it up
// (getView<ExpandLayout>) and call none of its members, so it is a plain vertical layout here.
package com.ycbjie.expandlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandLayout extends LinearLayout {
    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
