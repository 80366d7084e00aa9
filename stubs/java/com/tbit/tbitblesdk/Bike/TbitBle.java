/* Stand-in for the Tbit Bluetooth client (bike over BLE, can't run here), written from the app's calls: one
 * simulated connection. connect succeeds (result 0, then a state update); lock/unlock change the bike's lock
 * state, other commands just answer 0; without a connection every command answers -1. The state carries the
 * RSSI from System property "lanvanix.ble.rssi" (default -60). Callbacks come on the main thread. */
package com.tbit.tbitblesdk.Bike;

import android.os.Handler;
import android.os.Looper;

import com.tbit.tbitblesdk.Bike.model.BikeState;
import com.tbit.tbitblesdk.Bike.services.command.callback.SimpleCommonCallback;
import com.tbit.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class TbitBle {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, BikeState> BIKES = new HashMap<>();
    private static BikeState bike;
    private static StateCallback stateCallback;

    public static boolean isConnected() {
        return bike != null;
    }

    public static void connect(String machineNo, String key, ResultCallback result, StateCallback state) {
        MAIN.post(() -> {
            bike = BIKES.get(machineNo);
            if (bike == null) {
                BIKES.put(machineNo, bike = new BikeState());
            }
            stateCallback = state;
            result.onResult(0);
            updated();
        });
    }

    public static void stopScan() {
    }

    public static void disConnect() {
        bike = null;
        stateCallback = null;
    }

    public static void lock(ResultCallback result) {
        command(result, 1);
    }

    public static void unlock(ResultCallback result) {
        command(result, 0);
    }

    public static void commonCommand(byte command, byte key, Byte[] value, SimpleCommonCallback callback) {
        command(callback, -1);
    }

    private static void command(ResultCallback result, int lockState) {
        BikeState b = bike;
        MAIN.post(() -> {
            if (b == null) {
                result.onResult(-1);
                return;
            }
            if (lockState >= 0) {
                b.lockState = lockState;
            }
            result.onResult(0);
            updated();
        });
    }

    private static void updated() {
        if (bike != null && stateCallback != null) {
            bike.rssi = Integer.parseInt(System.getProperty("lanvanix.ble.rssi", "-60").trim());
            stateCallback.onStateUpdated(bike);
        }
    }
}
