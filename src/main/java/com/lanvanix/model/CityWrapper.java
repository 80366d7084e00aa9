/*
 * Holds a city list plus the default city, read from the keyword key "default".
 */
package com.lanvanix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityWrapper {
    public List<City> normal;
    @SerializedName("default")
    public City defaultCity;
}
