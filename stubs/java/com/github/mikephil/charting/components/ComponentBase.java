// Plain stand-in for MPAndroidChart 3.0.x ComponentBase: keeps what it is given.
// Obfuscated member names as the callers use them.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float yOffset;

    /** setEnabled */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    /** setYOffset */
    public void j(float offset) {
        // Stored raw, while the library converts dp to pixels.
        yOffset = offset;
    }
}
