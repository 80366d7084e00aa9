/* Stand-in for the AMap route search (online service, can't run here): calculateRideRouteAsyn answers on the main
 * thread with code 1000 and one straight ride path: haversine distance, duration at 15 km/h, two steps via the midpoint. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private static final double SPEED = 15 / 3.6;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        LatLonPoint a = query.fromAndTo.from, b = query.fromAndTo.to;
        LatLonPoint mid = new LatLonPoint((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2);
        float d = (float) haversine(a, b);
        RideStep s1 = new RideStep(Arrays.asList(a, mid));
        RideStep s2 = new RideStep(Arrays.asList(mid, b));
        // The distance is the straight great-circle length, not a road route as AMap's search
        // returns; at 15 km/h (about 4.17 m/s) a 1000 m path gets a duration of 240 s.
        RideRouteResult result = new RideRouteResult(Collections.singletonList(
                new RidePath(d, Math.round(d / SPEED), Arrays.asList(s1, s2))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRideRouteSearched(result, 1000);
            }
        });
    }

    static double haversine(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
