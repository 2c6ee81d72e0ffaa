// Plain stand-in for MPAndroidChart 3.0.x Chart: a plain View that keeps its data, description and legend
// and draws nothing more. Obfuscated member names as the callers use them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart extends View {
    private ChartData<?> data;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartData<?> getData() {
        return data;
    }

    /**
     * Only keeps the data, while the library also recalculates ranges and formatters and redraws.
     */
    public void setData(ChartData<?> data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored in this stub, unlike the library, which then stops handling touches.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /** animateX */
    public void f(int durationMillis) {
    }

    /** animateY */
    public void g(int durationMillis) {
    }

    /** highlightValues */
    public void q(Object[] highlights) {
    }

    /** setExtraOffsets */
    public void x(float left, float top, float right, float bottom) {
    }
}
