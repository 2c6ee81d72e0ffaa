/*
 * A process-wide singleton created eagerly; setEnabled flips one flag that starts out false.
 */
package com.fenvenor.haoche.im;

/**
 * Whether the IM features are switched on; ImManager switches them on once the IM kits are ready.
 */
public class ImSettings {
    private static final ImSettings INSTANCE = new ImSettings();
    private boolean enabled;

    public static ImSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
