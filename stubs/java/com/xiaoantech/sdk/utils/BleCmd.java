/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): its command encoder, which the app
 * only reads out of the client; the simulated bike needs no bytes. */
package com.xiaoantech.sdk.utils;

public class BleCmd {
}
