/* Stand-in for the AMap map SDK (native renderer, can't run here): keeps markers, polylines, camera, listeners and
 * my-location, and lets MapView draw them plainly. Written from the app's calls. My-location reports the position
 * of AMapLocationClient.getLastKnownLocation() (System property "lanvanix.location") once each time it is enabled. */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    Location myLocation;
    private boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationListener;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate u) {
        if (u.bounds != null) {
            LatLng sw = u.bounds.southwest, ne = u.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            int w = view.getWidth() - 2 * u.padding, h = view.getHeight() - 2 * u.padding;
            if (w > 0 && h > 0) {
                double k = Math.min(w / Math.max(ne.longitude - sw.longitude, 1e-6), h / Math.max(ne.latitude - sw.latitude, 1e-6));
                // Zoom is solved from this stub's linear scale of 256·2^zoom/360 px per degree and
                // clamped to 3..20, not fitted on AMap's Mercator map; a 1080 px wide view with no
                // padding spanning 0.1° of longitude gives k = 10800 and zoom =
                // log2(10800·360/256) ≈ 13.9.
                zoom = (float) Math.max(3, Math.min(20, Math.log(k * 360 / 256) / Math.log(2)));
            }
        }
        if (u.target != null) {
            target = u.target;
        }
        if (!Float.isNaN(u.zoom)) {
            zoom = u.zoom;
        }
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, view::invalidate);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] p = new Polyline[1];
        p[0] = new Polyline(options, () -> {
            polylines.remove(p[0]);
            view.invalidate();
        });
        polylines.add(p[0]);
        view.invalidate();
        return p[0];
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Empty here, unlike AMap, which applies the style's interval and type to its my-location
     * display and updates.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            return;
        }
        // Reported after the caller has had the chance to set its listener, as a real fix comes later.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!myLocationEnabled) {
                return;
            }
            myLocation = new AMapLocationClient(view.getContext()).getLastKnownLocation();
            target = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            view.invalidate();
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChange(myLocation);
            }
        });
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    /** A tap at view pixel (x, y): the nearest marker within 24 dp, else the map. */
    void tap(float x, float y) {
        float radius = 24 * view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            float d = (float) Math.hypot(p.x - x, p.y - y);
            if (d <= radius) {
                radius = d;
                hit = m;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
