/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): connection events. */
package com.xiaoantech.sdk.listeners;

import android.bluetooth.BluetoothDevice;

public interface BleStateChangeListener {
    void onConnect(BluetoothDevice device);

    void onDisConnect(BluetoothDevice device);

    void onDeviceReady(BluetoothDevice device);

    void onReadRemoteRssi(int rssi);

    void onError(BluetoothDevice device, String msg, int code);

    void onBleAdapterStateChanged(int state);
}
