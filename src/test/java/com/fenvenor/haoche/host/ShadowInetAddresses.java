/*
 * Replaces InetAddresses.isNumericAddress with a check that judges only the string's shape.
 */
package com.fenvenor.haoche.host;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress with true for any host name it can resolve
 * ("localhost" too); Android answers true only for an address literal. Libraries that choose their
 * way by it (the OSS client: address endpoints vs. named ones) need Android's answer.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
