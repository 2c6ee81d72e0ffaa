// Plain stand-in for MPAndroidChart 3.0.x Legend: keeps what it is given.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Each enum in this stub has one constant, while the library's have more.
     */
    public enum LegendForm { SQUARE }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    private LegendForm form;
    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;
    private float xEntrySpace;
    private float yEntrySpace;

    /** setForm */
    public void J(LegendForm form) {
        this.form = form;
    }

    /** setVerticalAlignment */
    public void M(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    /** setHorizontalAlignment */
    public void K(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    /** setOrientation */
    public void L(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** setDrawInside */
    public void H(boolean drawInside) {
        this.drawInside = drawInside;
    }

    /** setXEntrySpace */
    public void N(float space) {
        // Stored raw here and in O, while the library converts both from dp to pixels.
        xEntrySpace = space;
    }

    /** setYEntrySpace */
    public void O(float space) {
        yEntrySpace = space;
    }
}
