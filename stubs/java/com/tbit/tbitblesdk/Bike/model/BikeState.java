/* Stand-in for the Tbit Bluetooth client (bike over BLE, can't run here): the simulated bike's state. */
package com.tbit.tbitblesdk.Bike.model;

public class BikeState {
    /** 1 locked, 0 unlocked; a bike starts locked. */
    public int lockState = 1;
    public int rssi;
}
