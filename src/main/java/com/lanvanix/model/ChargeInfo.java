/*
 * Pairs a list of stations with one battery's details.
 */
package com.lanvanix.model;

import java.util.List;

public class ChargeInfo {
    public List<StationInfo> data;
    public BatteryInfo battery;
}
