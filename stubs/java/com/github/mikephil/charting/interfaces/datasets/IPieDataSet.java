// Plain stand-in for MPAndroidChart 3.0.x IPieDataSet (a pie chart's data set type).
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares nothing, unlike the library's interface.
 */
public interface IPieDataSet {
}
