/*
 * A service point with contact and address strings, whose coordinate strings are parsed into
 * doubles.
 */
package com.lanvanix.model;

import android.text.TextUtils;

public class ServiceSite {

    public int id;
    public String name;
    public String address;
    public String city;
    public String linkman;
    public String phone;
    public String longitude;
    public String latitude;
    public String distance;

    /**
     * Null or empty gives 0 and "39.9" gives 39.9, while text that is not a number makes
     * parseDouble throw NumberFormatException.
     */
    public double getLatitude(){
        if (TextUtils.isEmpty(latitude))
            return 0;
        return Double.parseDouble(latitude);
    }

    public double getLongitude(){
        if (TextUtils.isEmpty(longitude))
            return 0;
        return Double.parseDouble(longitude);
    }
}
