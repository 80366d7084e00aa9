/*
 * Records who used which car number, with an image and a time.
 */
package com.lanvanix.model;

public class UseRecord {

    public String username;
    public String car_number;
    public String image;
    public String createtime;
}
