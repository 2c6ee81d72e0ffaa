// Plain stand-in for the AMap map SDK's MyLocationStyle: keeps what it is given.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /**
     * Defaults to 0 here, while the real style defaults to a type that keeps locating and centring
     * the map.
     */
    private int myLocationType;
    private int radiusFillColor;
    private float strokeWidth;
    private boolean showMyLocation = true;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }
}
