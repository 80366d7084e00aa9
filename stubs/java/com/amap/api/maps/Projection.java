/* Stand-in for the AMap map SDK (native renderer, can't run here): a plain linear projection (256 px per 360 degrees at zoom 0) centred on the camera target. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng p) {
        double k = scale(map.zoom);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (p.longitude - map.target.longitude) * k),
                (int) Math.round(map.view.getHeight() / 2.0 - (p.latitude - map.target.latitude) * k));
    }

    public LatLng fromScreenLocation(Point p) {
        double k = scale(map.zoom);
        return new LatLng(map.target.latitude - (p.y - map.view.getHeight() / 2.0) / k,
                map.target.longitude + (p.x - map.view.getWidth() / 2.0) / k);
    }
}
