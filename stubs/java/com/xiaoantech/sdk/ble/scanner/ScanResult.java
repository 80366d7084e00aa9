/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): a bike found by the scan. */
package com.xiaoantech.sdk.ble.scanner;

import android.bluetooth.BluetoothDevice;

public class ScanResult {
    public final BluetoothDevice device;
    public final int rssi;

    public ScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }
}
