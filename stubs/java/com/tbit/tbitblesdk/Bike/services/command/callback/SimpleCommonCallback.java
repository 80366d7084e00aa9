/* Stand-in for the Tbit Bluetooth client (bike over BLE, can't run here): passes a common command's result on. */
package com.tbit.tbitblesdk.Bike.services.command.callback;

import com.tbit.tbitblesdk.protocol.callback.ResultCallback;

public class SimpleCommonCallback implements ResultCallback {
    private final ResultCallback callback;

    public SimpleCommonCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code) {
        callback.onResult(code);
    }
}
