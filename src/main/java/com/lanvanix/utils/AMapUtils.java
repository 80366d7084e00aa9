/*
 * Builds AMap LatLngBounds from two latitude/longitude pairs through LatLngBounds.Builder,
 * whichever corner comes first.
 */
package com.lanvanix.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class AMapUtils {

    /**
     * The smallest bounds holding both points.
     */
    public static LatLngBounds createBounds(double lat1, double lng1, double lat2, double lng2) {
        return new LatLngBounds.Builder()
                .include(new LatLng(lat1, lng1))
                .include(new LatLng(lat2, lng2))
                .build();
    }
}
