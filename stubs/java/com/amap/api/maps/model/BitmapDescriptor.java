// Plain stand-in for the AMap map SDK's BitmapDescriptor: keeps the drawable resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
