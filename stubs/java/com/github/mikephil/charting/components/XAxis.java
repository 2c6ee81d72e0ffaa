// Plain stand-in for MPAndroidChart 3.0.x XAxis.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library has four more positions.
     */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    /** setPosition */
    public void X(XAxisPosition position) {
        this.position = position;
    }
}
