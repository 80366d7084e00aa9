/*
 * Pairs an old and a new number with a date.
 */
package com.lanvanix.model;

import com.google.gson.annotations.SerializedName;

public class BatteryRecord {

    public String old;
    /**
     * Maps the key "new", a Java keyword, onto newNo.
     */
    @SerializedName("new")
    public String newNo;
    public String date;
}
