/* Stand-in for the AMap map SDK (native renderer, can't run here): my-location style, written from the app's calls;
 * AMap reports my location once per setMyLocationEnabled(true), so interval and type are ignored. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle interval(long ms) {
        return this;
    }

    public MyLocationStyle myLocationType(int t) {
        return this;
    }
}
