/*
 * One track point: position, heading, speed, GPS time and mileage.
 */
package com.lanvanix.model;

public class Track {

    public int direction;
    public String address;
    public int gpsSpeed;
    public double lng;
    public double lat;
    public int posType;
    public String gpsTime;
    public int mileage;
}
