/*
 * Holds a named, priced entry with an id, image strings and a child tree of City nodes like the
 * sample above.
 */
package com.lanvanix.model;

import java.util.List;

public class CarInfo {
    /**
     * name : 北京
     * id : 1730
     * price : 1000
     * children : [{"name":"北京市","id":1731,"children":[{"name":"北京市","id":1732}]}]
     */

    public String name;
    public int id;
    public String images;
    public String imagess;
    public String opo;
    public String price;
    public List<City> children;
}
