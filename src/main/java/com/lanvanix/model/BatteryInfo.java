/*
 * Holds a battery's code and charge level, with its parameters typed Object so any value fits.
 */
package com.lanvanix.model;

import java.io.Serializable;

/**
 * dcdm;//电池编码
 * soc;//电量百分比
 * Object battery_data;//电池参数
 */
public class BatteryInfo implements Serializable {
    public String dcdm;
    public String soc;
    public Object battery_data;

    public static class BatteryDataBean implements Serializable {
        public String account;
        public String password;
        public int status;
    }
}
