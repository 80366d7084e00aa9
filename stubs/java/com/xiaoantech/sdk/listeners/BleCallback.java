/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): a command's callback. */
package com.xiaoantech.sdk.listeners;

import com.xiaoantech.sdk.ble.model.Response;

public interface BleCallback {
    void onResponse(Response response);
}
