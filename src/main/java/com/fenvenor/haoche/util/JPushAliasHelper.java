/*
 * A static holder for one alias string, written through setAlias.
 */
package com.fenvenor.haoche.util;

/**
 * Keeps the push alias of the signed-in user ("" when signed out). No push SDK is in this build,
 * so the alias is only kept and logged.
 */
public class JPushAliasHelper {
    private static String alias = "";

    public static void setAlias(String value) {
        // Null is stored as the empty string.
        alias = value == null ? "" : value;
        LogUtils.logDebug("JPushAliasHelper", "alias: " + alias);
    }
}
