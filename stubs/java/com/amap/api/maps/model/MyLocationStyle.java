/* Stand-in for the AMap map SDK (native renderer, can't run here): my-location style, written from the app's calls. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 1000;
    private int type = 1;

    public MyLocationStyle interval(long ms) {
        interval = ms;
        return this;
    }

    public MyLocationStyle myLocationType(int t) {
        type = t;
        return this;
    }
}
