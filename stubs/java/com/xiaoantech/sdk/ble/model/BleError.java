/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): result codes. */
package com.xiaoantech.sdk.ble.model;

public enum BleError {
    ERR_OK(0), ERR_NOT_CONNECTED(-1);

    private final int code;

    BleError(int code) {
        this.code = code;
    }

    public int getErrCode() {
        return code;
    }
}
