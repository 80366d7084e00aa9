/* Stand-in for the Xiaoan Bluetooth client (bike over BLE, can't run here), written from the app's calls.
 * connectToIMEI "finds" the bike and connects (onConnect, onDeviceReady), then reports onReadRemoteRssi every
 * setReadRssiInterval ms with System property "lanvanix.ble.rssi" (default -60, read each time). At OUT_OF_REACH dBm
 * or below the bike is out of reach: a connect finds nothing, and a link drops at its next reading (onDisConnect).
 * Commands change the simulated bike in XiaoanBleManager and answer ERR_OK with its state; without a connection they
 * answer ERR_NOT_CONNECTED. Every callback comes on the main thread; none after onDestroy. */
package com.xiaoantech.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaoantech.sdk.ble.model.BleError;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.ble.scanner.ScanResult;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;
import com.xiaoantech.sdk.listeners.ScanResultCallback;
import com.xiaoantech.sdk.utils.BleCmd;

/**
 * All simulated state is the connected imei and the destroyed flag; the Builder's context and
 * setToken's token are ignored, stopScan does nothing, and getStatus and playSound only report the
 * stored defend and saddle values.
 */
public class XiaoanBleApiClient {
    static final int OUT_OF_REACH = -100;

    public static class Builder {
        private int rssiInterval;
        private BleStateChangeListener listener;
        private ScanResultCallback scanCallback;

        public Builder(Context context) {
        }

        public Builder setReadRssiInterval(int ms) {
            rssiInterval = ms;
            return this;
        }

        public Builder setBleStateChangeListener(BleStateChangeListener l) {
            listener = l;
            return this;
        }

        public Builder setScanResultCallback(ScanResultCallback c) {
            scanCallback = c;
            return this;
        }

        public Builder setToken(int token) {
            return this;
        }

        public XiaoanBleApiClient build() {
            return new XiaoanBleApiClient(this);
        }
    }

    // The app reads these two by name (HomeFragment.setCarNum).
    private final XiaoanBleManager Wwwwwwwwwwwwwwwwwwwwwwwwwwww = new XiaoanBleManager();
    private final BleCmd Wwwwwwwwwwwwwwwwwwwwwwwwwww = new BleCmd();
    private final Builder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String imei;
    private boolean destroyed;

    private XiaoanBleApiClient(Builder builder) {
        this.builder = builder;
    }

    public void connectToIMEI(String target) {
        main.post(() -> {
            // A second connect while linked, even to another IMEI, is dropped without any
            // callback.
            if (destroyed || imei != null || rssi() <= OUT_OF_REACH) {
                return;
            }
            BluetoothDevice d = device(target);
            if (builder.scanCallback != null) {
                builder.scanCallback.onResult(new ScanResult(d, rssi()));
            }
            imei = target;
            if (builder.listener != null) {
                builder.listener.onConnect(d);
                builder.listener.onDeviceReady(d);
            }
            if (builder.rssiInterval > 0) {
                main.postDelayed(readRssi, builder.rssiInterval);
            }
        });
    }

    public void stopScan() {
    }

    public void disConnect() {
        if (imei == null) {
            return;
        }
        BluetoothDevice d = device(imei);
        imei = null;
        main.removeCallbacks(readRssi);
        main.post(() -> {
            if (!destroyed && builder.listener != null) {
                builder.listener.onDisConnect(d);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        imei = null;
        main.removeCallbacks(readRssi);
    }

    public void getStatus(BleCallback cb) {
        command(cb, -1, 0);
    }

    public void setDefend(boolean defend, BleCallback cb) {
        command(cb, 0, defend ? 1 : 0);
    }

    public void setSaddle(boolean open, BleCallback cb) {
        command(cb, 1, open ? 1 : 0);
    }

    public void playSound(int sound, BleCallback cb) {
        command(cb, -1, 0);
    }

    private void command(BleCallback cb, int index, int value) {
        String id = imei;
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (id == null) {
                cb.onResponse(new Response(BleError.ERR_NOT_CONNECTED.getErrCode(), "车辆未连接"));
                return;
            }
            int[] bike = XiaoanBleManager.bike(id);
            if (index >= 0) {
                bike[index] = value;
            }
            cb.onResponse(new Response(BleError.ERR_OK.getErrCode(), "{\"defend\":" + bike[0] + ",\"saddle\":" + bike[1] + "}"));
        });
    }

    private final Runnable readRssi = new Runnable() {
        @Override
        public void run() {
            if (imei != null && !destroyed && builder.listener != null) {
                int rssi = rssi();
                if (rssi <= OUT_OF_REACH) {
                    disConnect();
                    return;
                }
                builder.listener.onReadRemoteRssi(rssi);
                main.postDelayed(this, builder.rssiInterval);
            }
        }
    };

    static int rssi() {
        return Integer.parseInt(System.getProperty("lanvanix.ble.rssi", "-60").trim());
    }

    private static BluetoothDevice device(String imei) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The address is built from the low three bytes of the IMEI's hash: a hash of 0x123456
        // gives 58:A0:00:12:34:56; a null IMEI gives hash 0, and no adapter gives a null device.
        int h = imei == null ? 0 : imei.hashCode();
        return adapter == null ? null
                : adapter.getRemoteDevice(String.format("58:A0:00:%02X:%02X:%02X", h >> 16 & 255, h >> 8 & 255, h & 255));
    }
}
