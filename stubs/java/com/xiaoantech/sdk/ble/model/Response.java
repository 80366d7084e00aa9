/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here): a command's answer. code is a
 * BleError code; on success status is the bike state as JSON ({"defend":1,"saddle":0}), otherwise a message. */
package com.xiaoantech.sdk.ble.model;

public class Response {
    public int code;
    public String status;

    public Response(int code, String status) {
        this.code = code;
        this.status = status;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", status=" + status + "}";
    }
}
