// Plain stand-in for the AMap map SDK's AMap (the map controller): keeps the camera position,
// settings and listeners, renders nothing. Camera moves and the my-location fix (the fixed
// position of com.amap.api.location.AMapLocation.fixed(), set by -Damap.location) are reported
// to the listeners later on the main looper.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationListener;
    private OnCameraChangeListener cameraListener;
    private OnMapTouchListener touchListener;

    AMap() {
        AMapLocation fix = AMapLocation.fixed();
        camera = new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), 10f, 0f, 0f);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        final CameraPosition position = camera;
        final OnCameraChangeListener listener = cameraListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        // This jumps at once like moveCamera, while the real map animates the move over time.
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    locate();
                }
            });
        }
    }

    private void locate() {
        if (!myLocationEnabled) {
            return;
        }
        AMapLocation fix = AMapLocation.fixed();
        Inner_3dMap_location location = new Inner_3dMap_location(fix, fix.getPoiName(), fix.getAddress());
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(location);
        }
        // Type 1 locates once and centres the map on the fix.
        if (myLocationStyle.getMyLocationType() == 1) {
            // Only type 1 moves the camera here, while the real map also keeps centring on each
            // new fix for its follow and rotate types.
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void touch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    public void clear() {
    }
}
