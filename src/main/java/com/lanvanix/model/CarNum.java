/*
 * Holds one vehicle's number, identifier strings and integer flags such as bluetooth, volume and
 * car_type.
 */
package com.lanvanix.model;

public class CarNum {

    public String car_number;
    public int bluetooth;
    public String car_imie;
    public String isstop;
    public int show;
    public int volume;
    public String yq_lanya;
    public String yq_machineNO;
    public int car_type;//1 电动车 5扭扭车 8载物箱
}
