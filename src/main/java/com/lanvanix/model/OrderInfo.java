/*
 * Holds one order's goods, prices, user, status codes with text forms, return options and the
 * buttons to show.
 */
package com.lanvanix.model;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo {

    public String area_name;
    public String image;
    public String goods_name;
    public String service_name;
    public String goods_price;
    public String good_price;
    public String custom_order_status_cn;
    public String order_cn;
    public int custom_order_status;
    public String order_pay_cn;
    public UserBean user;
    public String order_no;
    public int order_type;
    public String platform;
    public int pay_status;
    /**
     * The deposit is a double while the other money fields are strings, so convert them before
     * combining.
     */
    public double deposit;
    public String datum_price;
    public String total_price;
    public String check_price;
    public String pay_price;
    public int order_id;
    public int id;
    public int bill_id;
    public String car_number;
    public String create_time;
    public String endtime;
    public String description;
    /**
     * 订单状态：2待付款，3待发货，4订单挂起，5待商家修改,8待车主修改，6：待退款，7：订单关闭,9已看车，10扭扭车禁止，11待用户支付维修费，12维修审核，13退款申请，14退款后仓库待入库，15待退款，16退款中，17订单完成
     */
    public int order_status;//订单状态
    /**
     * Each entry pairs a name and a price string with an integer cashtype.
     */
    public List<ReturnTypeBean> return_type;
    /**
     * Starts as an empty list, so code can loop over it before anything assigns it.
     */
    public List<String> show_buttons = new ArrayList<>();
    /**
     * createtime here and create_time above are two separate fields.
     */
    public String createtime;
    public String lease_price;
    public String lease_time;
    public String path_price;//租金车路费
    public String type;

    public static class UserBean {

        public String username;
        public String nick_name;
    }

    public static class ReturnTypeBean {

        public String name;
        public String price;
        public int cashtype;
    }
}
