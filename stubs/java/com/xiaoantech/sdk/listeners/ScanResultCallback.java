/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): scan callback. */
package com.xiaoantech.sdk.listeners;

import com.xiaoantech.sdk.ble.scanner.ScanResult;

public interface ScanResultCallback {
    void onResult(ScanResult result);
}
