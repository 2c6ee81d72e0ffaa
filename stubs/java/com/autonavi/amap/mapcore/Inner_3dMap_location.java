// Plain stand-in for the AMap map SDK's Inner_3dMap_location: the Location that AMap reports to
// OnMyLocationChangeListener, with the place's POI name and address.
package com.autonavi.amap.mapcore;

import android.location.Location;

public class Inner_3dMap_location extends Location {
    private final String poiName;
    private final String address;

    public Inner_3dMap_location(Location location, String poiName, String address) {
        super(location);
        this.poiName = poiName;
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }
}
