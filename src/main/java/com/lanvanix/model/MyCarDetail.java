/*
 * Holds one car's goods, VIN, insurance, area and service details plus its list of repair records.
 */
package com.lanvanix.model;

import java.util.List;

public class MyCarDetail {

    public String image;
    public String goods_name;
    public String car_vin;
    public String description;
    public String area_name;
    public String insurance;
    public String insurance_number;
    public String service_name;
    public String car_number;
    public List<RepairRecord> repair;
}
