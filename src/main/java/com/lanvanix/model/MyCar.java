/*
 * Holds one owned car's order, user and review fields plus its action buttons, and turns two
 * status codes into labels.
 */
package com.lanvanix.model;

import java.util.ArrayList;
import java.util.List;

public class MyCar {

    public String service_name;
    public String area_name;
    public String car_number;
    public int order_id;
    public String username;
    public int have_status;//0：审核通过，1：审核中，2：审核失败
    public String description;
    public String insurance;
    public String insurance_number;
    public int userid;
    public String image;
    public int id;
    public int nowcar;
    public String car_vin;
    public String order_status;
    public String order_type;
    public String nickname;
    public String goods_name;
    public String isstop;
    /**
     * Starts as an empty list, so a reader can loop over it even if nothing assigns it.
     */
    public List<ButtonsBean> buttons = new ArrayList<>();



    public String end_time;
    public int is_father;
    public String sonname;
    public int lease_status;
    public int recover_status;

    public static class ButtonsBean {

        public String buttons_cn;
        public int buttons_status;
        public int station = 2;//0：电池到电站，1：车子到电站，2电池和车子到电站
        public int station_status;
    }

    /**
     * 0 gives the passed label and 1 the in-review label; any other value, such as 2 or -1, gives
     * the failed label.
     */
    public String getCheckState(){
        if(have_status==0){
            return "审核通过";
        }else if(have_status==1){
            return "审核中";
        }else {
            return "审核失败";
        }
    }
    /**
     * Only 1 gives the review label; 0 and every other value return the same first label.
     */
    public String getLeaseState(){
        if(lease_status==0){
            return "在出租";
        }else if(lease_status==1){
            return "审核";
        }else {
            return "在出租";
        }
    }
}
