// Plain stand-in for the AMap location SDK's AMapLocation. There is no device location here:
// every fix is one fixed place, read from the system property
//   -Damap.location=lat,lng,province,city,district,address[,poiName]
// (default below; a string resource is not visible to stand-ins).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private static final String DEFAULT_LOCATION =
            "30.2712,120.1641,浙江省,杭州市,拱墅区,浙江省杭州市拱墅区武林广场1号,武林广场";

    private String province;
    private String city;
    private String district;
    private String address;
    private String poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** Stand-in only: the fixed place of the amap.location setting. */
    public static AMapLocation fixed() {
        String[] f = System.getProperty("amap.location", DEFAULT_LOCATION).split(",", -1);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(f[0].trim()));
        location.setLongitude(Double.parseDouble(f[1].trim()));
        location.province = f[2];
        location.city = f[3];
        location.district = f[4];
        location.address = f[5];
        location.poiName = f.length > 6 ? f[6] : f[5];
        return location;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }
}
