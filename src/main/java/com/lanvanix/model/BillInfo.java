/*
 * Holds one bill's goods, area and service names, price strings and deposit type, plus the list of
 * per-order bill lines in OrderBillsBean.
 */
package com.lanvanix.model;

import java.util.List;

public class BillInfo {
    public String goods_name;
    public String area_name;
    public String service_name;
    public String check_price;
    public String datum_price;
    public String image;
    public String cash_pledge_type;
    public String total_price;
    public List<OrderBillsBean> order_bills;

    public static class OrderBillsBean {
        public String createtime;
        public String order_type_cn;
        public String pay_price;
        public String order_status;
    }
}
