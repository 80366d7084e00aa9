/*
 * Runs in the background and tries to unlock a parked car when its owner walks up to it. onCreate
 * reads the cached car record and builds the BLE client, with an RSSI reading every second. It
 * then starts a retry chain that calls connectToIMEI every five seconds until a connection is
 * made. Once the device is ready, a status query sets lock if the car reports defend equal to 1.
 * After that, RSSI readings are compared with the first one, and a strong enough gain sends
 * setDefend(false). Every disconnect resets the shared flags and restarts the retry chain.
 */
package com.lanvanix.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lanvanix.model.CarNum;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.FileUtils;
import com.lanvanix.utils.ToastUtils;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.ble.model.BleError;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BluetoothService extends Service {

    private XiaoanBleApiClient apiClient;
    private Handler handler = new Handler();
    /**
     * Delay before the first connect attempt and between later attempts: 5000 ms.
     */
    private static final long DELAY = 5 * 1000L;
    private static final String TAG = BluetoothService.class.getSimpleName();
    /**
     * Ceiling on the absolute RSSI value; a reading counts as close only when it is below 70.
     */
    private static final int RSSI = 70;
    /**
     * Amount the absolute RSSI must drop below the first reading before an unlock is sent.
     */
    private static final int BIAS = 10;
    private boolean connected = false;
    private CarNum carNum;
    private int count = 0;
    private boolean timing = false;
    /**
     * Lowest absolute RSSI seen since the baseline; only a new lowest reading is tested for
     * unlock.
     */
    private int lastRssi;
    /**
     * True while an unlock command is in flight, so repeated strong readings do not send
     * duplicates; cleared on failure or on disconnect.
     */
    private boolean sending = false;
    private int errorCount = 0;
    /**
     * Set only when the status reply shows defend equal to 1; RSSI readings are ignored until
     * then.
     */
    private boolean lock = false;
    /**
     * Set in onDestroy so a retry run that still fires returns without reconnecting.
     */
    private boolean stop = false;
    /**
     * Baseline absolute RSSI taken from the first reading after lock; 0 means no baseline yet.
     */
    private int first = 0;
    private Gson gson = new Gson();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("onCreate");
        FileUtils.writeLog("自动启服务启动");

        EventBus.getDefault().register(this);


        // The car record is stored as JSON under "car"; its yq_lanya sets the client token and its
        // car_imie is the connect target.
        String car = ACache.get(this).getAsString("car");
        carNum = new Gson().fromJson(car, CarNum.class);


        XiaoanBleApiClient.Builder builder = new XiaoanBleApiClient.Builder(this)
                .setBleStateChangeListener(bleStateChangeListener)
                .setReadRssiInterval(1000);

        // The token is set only when yq_lanya is non-empty; parseInt throws NumberFormatException
        // on non-numeric text.
        if (!TextUtils.isEmpty(carNum.yq_lanya)) {
            builder.setToken(Integer.parseInt(carNum.yq_lanya));
        }

        apiClient = builder.build();

        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy");
        FileUtils.writeLog("自动启服务停止");


        EventBus.getDefault().unregister(this);


        // With stop set, a run that is still queued exits; removeCallbacks then drops the pending
        // one.
        stop = true;
        handler.removeCallbacks(checkRunnable);
        apiClient.stopScan();
        apiClient.disConnect();
        apiClient.onDestroy();
    }

    private void startTimer() {
        // The timing guard keeps a single retry chain; onDisConnect drops a queued retry and clears
        // it so a new chain can start.
        if (timing) {
            return;
        }
        timing = true;
        handler.postDelayed(checkRunnable, DELAY);
    }

    /**
     * Each run tries one connect and reposts itself. A run that finds connected or stop set
     * returns without reposting, which ends the chain until onDisConnect starts a new one.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {

            if (connected || stop) {
                return;
            }

            Log.i(TAG, "connectToIMEI");
            apiClient.connectToIMEI(carNum.car_imie);
            handler.postDelayed(this, DELAY);
        }
    };


    @Subscribe
    public void onEvent(Integer code) {
        if (code == 99) {
            Logger.i("主动断开");
            apiClient.stopScan();
            apiClient.disConnect();
        }
    }

    private BleStateChangeListener bleStateChangeListener = new BleStateChangeListener() {
        @Override
        public void onConnect(BluetoothDevice device) {
            Logger.i("onConnect");
            // The retry chain sees this flag on its next run and stops.
            connected = true;
        }

        @Override
        public void onDisConnect(BluetoothDevice device) {
            Logger.i("onDisConnect");
            connected = false;
            // The queued run is removed before timing is cleared, so startTimer below cannot leave
            // two chains running.
            handler.removeCallbacks(checkRunnable);
            timing = false;
            sending = false;


            // Counters and flags are reset so the next connection must confirm the locked state
            // again and take a fresh baseline.
            count = 0;
            lastRssi = 0;

            errorCount = 0;
            lock = false;
            first = 0;

            startTimer();
        }

        @Override
        public void onReadRemoteRssi(int rssi) {

            // Absolute value, so a smaller number means a stronger signal: -65 becomes 65.
            rssi = Math.abs(rssi);

            Log.i(TAG, "onReadRemoteRssi---" + rssi);

            if (!lock) {
                return;
            }

            if (first == 0) {
                first = rssi;
                lastRssi = rssi;
                return;
            }

            // Equal or weaker readings are ignored, so an unlock needs a new lowest value.
            if (rssi < lastRssi) {
                lastRssi = rssi;

                // Example: first reading 85. A reading of 72 is 13 below it but not below 70, so
                // nothing is sent. A later reading of 68 passes both tests and sends the unlock.
                if (first - rssi > BIAS && rssi < RSSI) {
                    if (sending) {
                        return;
                    }
                    sending = true;
                    errorCount = 0;
                    Logger.i("自动启动");
                    FileUtils.writeLog("自动启动");
                    ToastUtils.showToast("自动启动");

                    // Type 2 routes the reply to the unlock branch of MyBleCallback.
                    apiClient.setDefend(false, new MyBleCallback(2));
                }
            }
        }

        @Override
        public void onDeviceReady(BluetoothDevice bluetoothDevice) {
            Logger.i("onDeviceReady");
            // Type 1 routes the reply to the status branch, which may set lock.
            apiClient.getStatus(new MyBleCallback(1));
        }

        @Override
        public void onError(BluetoothDevice bluetoothDevice, String msg, int code) {
            Logger.i("onError");
        }

        @Override
        public void onBleAdapterStateChanged(int newState) {
            Logger.i("onBleAdapterStateChanged");
        }
    };


    /**
     * Handles replies for both commands. Type 1 is the status query; any other type is treated as
     * the unlock reply.
     */
    private class MyBleCallback implements BleCallback {

        private int type;

        public MyBleCallback(int type) {
            this.type = type;
        }

        @Override
        public void onResponse(Response response) {
            Logger.i(response.toString());

            if (type == 1) {

                if (response.code == BleError.ERR_OK.getErrCode()) {
                    // Gson parses JSON numbers in an untyped Map as Double, hence the double cast
                    // and the comparison with 1.0.
                    Map map = gson.fromJson(response.status, Map.class);
                    double defend = (double) map.get("defend");

                    if (defend == 1.0) {
                        lock = true;
                        ToastUtils.showToast("锁车状态");
                    }
                } else {
                    // A failed status query disconnects, and onDisConnect then resets state and
                    // schedules a reconnect.
                    apiClient.disConnect();
                }
            } else {
                if (response.code == BleError.ERR_OK.getErrCode()) {
                    FileUtils.writeLog("自动启动成功");

                    // After a successful unlock the link is dropped. The reconnect that follows
                    // queries the status again, so no further unlock is sent unless the car
                    // reports defend as 1 again.
                    apiClient.disConnect();
                } else {
                    // Clearing the flag lets the next lower reading send the unlock again.
                    sending = false;
                }
            }
        }
    }
}
