/* Stand-in for the Tbit Bluetooth client (bike over BLE, can't run here): bike state updates. */
package com.tbit.tbitblesdk.Bike.services.command.callback;

import com.tbit.tbitblesdk.Bike.model.BikeState;

public interface StateCallback {
    void onStateUpdated(BikeState state);
}
