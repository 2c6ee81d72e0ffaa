/*
 * Holds one instance, created eagerly when the class loads and returned by every getInstance call.
 */
package com.fenvenor.haoche.util;

/**
 * The app-wide holder that the Dagger component provides; it has nothing to inject.
 */
public class ToolsHolder {
    private static final ToolsHolder INSTANCE = new ToolsHolder();

    public static ToolsHolder getInstance() {
        return INSTANCE;
    }
}
