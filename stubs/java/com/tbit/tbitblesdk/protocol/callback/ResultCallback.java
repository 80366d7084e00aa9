/* Stand-in for the Tbit Bluetooth client (bike over BLE, can't run here): a result code, 0 = success. */
package com.tbit.tbitblesdk.protocol.callback;

public interface ResultCallback {
    void onResult(int code);
}
