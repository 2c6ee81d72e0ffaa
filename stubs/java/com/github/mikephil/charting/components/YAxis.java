// Plain stand-in for MPAndroidChart 3.0.x YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * The library also has RIGHT.
     */
    public enum AxisDependency { LEFT }
}
