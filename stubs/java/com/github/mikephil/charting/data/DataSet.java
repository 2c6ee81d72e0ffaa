// Plain stand-in for MPAndroidChart 3.0.x DataSet: keeps the entries, label and styling it is given.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private List<E> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<E> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** clear */
    public void Z0() {
        // The library also recalculates the set's bounds here and in b1, while this stub only
        // changes the list.
        values.clear();
    }

    /** setValues */
    public void b1(List<E> values) {
        this.values = values;
    }

    /** setColor */
    public void T0(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    /** setColors */
    public void U0(List<Integer> colors) {
        this.colors = colors;
    }

    /** setDrawValues */
    public void L(boolean enabled) {
        drawValues = enabled;
    }

    /** setDrawIcons */
    public void V0(boolean enabled) {
        drawIcons = enabled;
    }

    /** setAxisDependency */
    public void S0(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }
}
