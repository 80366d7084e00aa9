/*
 * Bundles a car summary, the owning user's name, a list of title, name and value entries, and an
 * integer show flag.
 */
package com.lanvanix.model;

import java.io.Serializable;
import java.util.List;

public class CodeResult {

    public int show;
    public CarBean car;
    public BelongUserBean belong_user;
    public List<CompanyBean> company;

    /**
     * Only this nested car type implements Serializable; CodeResult itself and its other beans do
     * not.
     */
    public static class CarBean implements Serializable {
        public String name;
        public String buy_price_new;
        public String image;
        public String price;
        public String car_number;
        public int id;
        public String type;
        public int city_id;
        public int spec_id;
        public int service_id;
        public int goods_id;
    }

    public static class BelongUserBean {
        public String username;
    }

    public static class CompanyBean {

        public String title;
        public String name;
        public String value;
    }
}
