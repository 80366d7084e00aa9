/*
 * A place node with an id, a name, coordinate strings and child places.
 */
package com.lanvanix.model;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    public String name;
    public int id;
    public List<City> children;
    public String latitude, longitude;
    public String defaultlat, defaultlng;

    /**
     * Matches by id alone, so null or any non-City argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof City && ((City) obj).id == id;
    }
}
