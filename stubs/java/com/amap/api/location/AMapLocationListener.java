/* Stand-in for the AMap location SDK (device positioning, can't run here): the location callback. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
