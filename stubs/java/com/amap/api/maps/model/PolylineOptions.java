/* Stand-in for the AMap map SDK (native renderer, can't run here): line settings, written from the app's calls. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float w) {
        width = w;
        return this;
    }

    public PolylineOptions color(int c) {
        color = c;
        return this;
    }

    public PolylineOptions geodesic(boolean g) {
        return this;
    }
}
