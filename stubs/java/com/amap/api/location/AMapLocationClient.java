/* Stand-in for the AMap location SDK (device positioning, can't run here): reports one position per startLocation,
 * on the main thread, from System property "lanvanix.location" = "lat,lng,city" (default "30.2741,120.1551,杭州市"). */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public AMapLocation getLastKnownLocation() {
        String[] v = System.getProperty("lanvanix.location", "30.2741,120.1551,杭州市").split(",");
        return new AMapLocation(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()), v.length > 2 ? v[2].trim() : "");
    }

    public void startLocation() {
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private final Runnable report = () -> {
        if (listener != null) {
            listener.onLocationChanged(getLastKnownLocation());
        }
    };
}
