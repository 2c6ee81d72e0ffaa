/*
 * Combines static control of one shared AMap location client with a singleton that holds the last
 * location that screens wrote into it. startLocation creates the client lazily on the application
 * context and starts it, and stopLocation unregisters a listener and stops the client. The stored
 * fields have no link to the client: they start empty and change only through the setters.
 */
package com.fenvenor.haoche.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.fenvenor.haoche.entity.ChoicePointInfo;

/**
 * Device location through the AMap location client, and the last place the screens stored from
 * it (city, province, coordinates as text, and the point the road rescue map starts at).
 */
public class LocationHelper {
    /**
     * The same array object as PermissionConstants.LOCATION, so a change to one shows in the
     * other.
     */
    public static final String[] LOCATION_PERMISSIONS = PermissionConstants.LOCATION;
    private static final LocationHelper INSTANCE = new LocationHelper();
    /**
     * Static and private: it is created on the first startLocation and kept for the life of the
     * process, since nothing here sets it back to null.
     */
    private static AMapLocationClient client;

    private String latitude = "";
    private String longitude = "";
    private String cityName = "";
    private String provinceName = "";
    /**
     * Public and mutable: callers can replace or edit the point directly, and getChoicePointInfo
     * returns this same object.
     */
    public ChoicePointInfo choicePoint = new ChoicePointInfo();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /** Starts locating; fixes go to the listener until stopLocation. */
    public static void startLocation(Context context, AMapLocationListener listener) {
        if (client == null) {
            // The application context keeps the long-lived client from holding on to a screen.
            client = new AMapLocationClient(context.getApplicationContext());
        }
        client.setLocationListener(listener);
        client.startLocation();
    }

    public static void stopLocation(AMapLocationListener listener) {
        if (client != null) {
            client.unRegisterLocationListener(listener);
            // This stops the shared client for every caller, not only for the listener just
            // removed; without a client it does nothing.
            client.stopLocation();
        }
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ChoicePointInfo getChoicePointInfo() {
        return choicePoint;
    }
}
