/* Stand-in for the AMap location SDK (device positioning, can't run here): a located position with its city. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;

    public AMapLocation(double latitude, double longitude, String city) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String toStr() {
        return "{\"latitude\":" + getLatitude() + ",\"longitude\":" + getLongitude() + ",\"city\":\"" + city + "\",\"errorCode\":0}";
    }
}
