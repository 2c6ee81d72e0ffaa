// Plain stand-in for MPAndroidChart 3.0.x ViewPortHandler (only a parameter type of IValueFormatter here).
package com.github.mikephil.charting.utils;

/**
 * Holds nothing, unlike the library's class.
 */
public class ViewPortHandler {
}
