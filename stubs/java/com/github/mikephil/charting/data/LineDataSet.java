// Plain stand-in for MPAndroidChart 3.0.x LineDataSet: keeps the line styling it is given.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float[] dash;
    private int circleColor;
    private float lineWidth;
    private float circleRadius;
    private boolean drawCircleHole = true;
    private boolean drawFilled;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** enableDashedLine */
    public void f1(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** setCircleColor */
    public void h1(int color) {
        circleColor = color;
    }

    /** setLineWidth */
    public void e1(float width) {
        // Stored raw here and in i1, while the library bounds both values and converts them from
        // dp to pixels.
        lineWidth = width;
    }

    /** setCircleRadius */
    public void i1(float radius) {
        circleRadius = radius;
    }

    /** setDrawCircleHole */
    public void j1(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** setDrawFilled */
    public void d1(boolean filled) {
        drawFilled = filled;
    }
}
