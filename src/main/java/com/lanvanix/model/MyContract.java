/*
 * Holds a contract's id, car number, order status and creation time.
 */
package com.lanvanix.model;

public class MyContract {

    public int id;
    public String car_number;
    public String order_status;
    public String createtime;
}
