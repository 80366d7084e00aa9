/* Stand-in for the AMap map SDK (native renderer, can't run here): a line kept by AMap and drawn by MapView. */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final Runnable remover;

    public Polyline(PolylineOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }

    public void remove() {
        remover.run();
    }
}
