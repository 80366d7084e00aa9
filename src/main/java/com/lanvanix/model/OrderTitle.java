/*
 * Pairs an order status code with its text label.
 */
package com.lanvanix.model;

public class OrderTitle {
    /**
     * order_status : 1
     * order_status_cn : 待付款
     */

    public int order_status;
    public String order_status_cn;
}
