package com.fenvenor.haoche.im.location;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * The app's location provider for the IM kit (location messages are not offered by the kit here).
 */
public class LocationProvider implements NimUIKit.LocationProvider {
}
