/* Stand-in for the AMap map SDK (native renderer, can't run here): a marker kept by AMap and drawn by MapView as a dot. */
package com.amap.api.maps.model;

/**
 * Keeps marker options, attached object and info-window flag; snippet, options and info-window
 * changes each run the redraw callback.
 */
public class Marker {
    private final Runnable redraw;
    private MarkerOptions options;
    private Object object;
    private boolean infoShown;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setSnippet(String snippet) {
        options.snippet = snippet;
        redraw.run();
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
        redraw.run();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoShown = true;
        redraw.run();
    }

    public void hideInfoWindow() {
        infoShown = false;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoShown;
    }
}
