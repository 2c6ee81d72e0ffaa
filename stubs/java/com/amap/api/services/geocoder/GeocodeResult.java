// Stand-in for the AMap search SDK's GeocodeResult (forward geocoding is not called; the type
// only appears in GeocodeSearch.OnGeocodeSearchListener).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
