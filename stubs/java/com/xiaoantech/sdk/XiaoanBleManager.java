/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): the simulated bikes. Each IMEI has
 * {defend, saddle}; a bike starts locked (defend 1). Shared by every client in the process. */
package com.xiaoantech.sdk;

import java.util.HashMap;
import java.util.Map;

public class XiaoanBleManager {
    private static final Map<String, int[]> BIKES = new HashMap<>();

    static synchronized int[] bike(String imei) {
        int[] b = BIKES.get(imei);
        if (b == null) {
            BIKES.put(imei, b = new int[]{1, 0});
        }
        return b;
    }
}
