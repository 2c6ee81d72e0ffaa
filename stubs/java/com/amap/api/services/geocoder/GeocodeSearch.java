// Working replacement for the AMap search SDK's GeocodeSearch: reverse geocoding gives the
// address of the known place (PoiItem.places()) nearest to the queried point. The result reaches
// the listener later on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    // Always reports 1000, the real SDK's success code, whatever the point.
                    l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(nearest(query.getPoint()))), 1000);
                }
            }
        });
    }

    private static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        // Longitude gaps shrink by the cosine of the latitude, so a degree east counts about as
        // far as a degree north near the point; the query's radius limits nothing here.
        double scale = Math.cos(Math.toRadians(point.getLatitude()));
        for (PoiItem p : PoiItem.places()) {
            double dy = p.getLatLonPoint().getLatitude() - point.getLatitude();
            double dx = (p.getLatLonPoint().getLongitude() - point.getLongitude()) * scale;
            double distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        return best;
    }
}
