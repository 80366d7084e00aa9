/*
 * Runs the home screen's car-control rows against a simulated Bluetooth link whose signal strength
 * is read from the lanvanix.ble.rssi system property. The server records each command it receives,
 * and the IMEI suffix in each command tells the two cars apart. Timers on RxJava's computation
 * scheduler run on a TestScheduler and move only when the test advances it. Signal readings and
 * reconnect attempts run on the main looper and advance with idleFor. The @After method puts back
 * car 1, the signal property and the scheduler hook, so no test inherits another's car, signal or
 * frozen clock.
 */
package com.lanvanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.service.BluetoothService;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.SPUtils;
import com.tbit.tbitblesdk.Bike.TbitBle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Control over Bluetooth (Xiaoan / Tbit by car_type), its switch, the emergency agreement; auto-start. */
public class BluetoothTest extends HomeTestBase {
    /**
     * Query suffixes that server.commands() entries end with, one per car IMEI, so an assertion
     * can pin a command to its car.
     */
    private static final String XIAOAN = "&imei=860000000000010", TBIT = "&imei=860000000000011";

    @Before
    public void bluetoothOn() {
        login();
        // Bluetooth is on at the start of every test. The Tbit test turns it off itself to reach
        // the enable prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void restore() {
        useCar(1, false);
        System.clearProperty("lanvanix.ble.rssi");
        RxJavaHooks.setOnComputationScheduler(null);
    }

    @Test
    public void xiaoanCarControlEmergencyAgreementAndSwitch() {
        useCar(10, true);
        startHome();
        waitForCar("浙A·Z0010");
        tap("加锁");
        waitForToast("操作成功");
        // Over Bluetooth the lock reaches the car directly and is only logged through setbluelog.
        // The network command Userjimi/index must not be sent.
        waitUntil(() -> server.commands().contains("mycar/setbluelog?type=jimiclose" + XIAOAN));
        assertFalse(server.commands().contains("Userjimi/index?type=jimiclose" + XIAOAN));

        tap("应急模式");
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("应急模式使用协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) agreement.findViewById(R.id.tv_content)).getText().toString().startsWith("应急模式仅在无法正常解锁时使用"));
        agreement.findViewById(R.id.tv_cancel).performClick();
        // Runs the looper after the cancel, so any command that had been queued would already be
        // recorded before the check.
        idle();
        assertFalse(server.commands().contains("mycar/setbluelog?type=extremespeed" + XIAOAN));
        tap("应急模式");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Only confirming the agreement sends the extremespeed command.
        waitUntil(() -> server.commands().contains("mycar/setbluelog?type=extremespeed" + XIAOAN));

        // the Bluetooth switch off: commands go over the network
        row("车辆控制").findViewById(R.id.blueSwitch).performClick();
        tap("解锁");
        waitUntil(() -> server.commands().contains("Userjimi/index?type=jimifireup" + XIAOAN));
    }

    @Test
    public void tbitCarControlAsksToEnableBluetooth() {
        useCar(11, true);
        // Starts with no Tbit connection, so the unlock has to connect first; isConnected
        // afterwards shows it did.
        TbitBle.disConnect();
        Activity activity = startHome();
        waitForCar("浙A·Z0011");
        tap("解锁");
        waitForToast("操作成功");
        assertTrue(TbitBle.isConnected());
        waitUntil(() -> server.commands().contains("mycar/setbluelog?type=jimifireup" + TBIT));

        // With the adapter off, locking sends no command and instead starts ACTION_REQUEST_ENABLE.
        // Answering RESULT_OK after enabling the adapter lets the lock go through.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tap("加锁");
        Intent ask = nextStarted(activity);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        waitUntil(() -> server.commands().contains("mycar/setbluelog?type=jimiclose" + TBIT));
    }

    @Test
    public void autoStartUnlocksOnApproachAndLocksWhenGone() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this clock, so the one-minute wait below
        // passes only when advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        useCar(10, true);
        startHome();
        waitForCar("浙A·Z0010");
        TextView autoSwitch = row("功能列表").findViewById(R.id.blueSwitch);
        // Turning auto-start on shows a toast and starts BluetoothService.
        autoSwitch.performClick();
        idle();
        assertEquals("程序会常驻后台,可能会对电量有影响", toast());
        assertEquals(BluetoothService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        tap("加锁");
        waitForToast("操作成功");

        // the signal jumps from -96 to -78 dBm (readings every 3 s): the locked car is started
        System.setProperty("lanvanix.ble.rssi", "-96");
        // The weaker reading comes first, so the next reading sees the signal rise.
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.setProperty("lanvanix.ble.rssi", "-78");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("自动启动");

        // out of reach: the link drops; back in reach within the minute: no lock; gone for a minute: locked over the network
        String lock = "Userjimi/index?type=jimiclose" + XIAOAN;
        System.setProperty("lanvanix.ble.rssi", "-100");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("连接断开");
        System.setProperty("lanvanix.ble.rssi", "-70");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(5)); // the auto timer connects again
        // The car came back within the minute, so advancing the clock a full minute must not send
        // the network lock.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        assertFalse(server.commands().contains(lock));
        // locked again, gone a little way and back: the new approach starts it again
        tap("加锁");
        waitForToast("操作成功");
        System.setProperty("lanvanix.ble.rssi", "-96");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.setProperty("lanvanix.ble.rssi", "-78");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("自动启动");
        System.setProperty("lanvanix.ble.rssi", "-100");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(13)); // a reading drops it, two connects find nothing
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        // Out of reach for the whole minute, the car is locked over the network, and exactly once.
        waitUntil(() -> server.commands().contains(lock));
        assertEquals(1, server.commands().stream().filter(lock::equals).count());

        // the link drops again, then auto-start is switched off: no lock follows
        System.setProperty("lanvanix.ble.rssi", "-70");
        // Reconnects and then drops again, recreating the situation that led to the lock above.
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.setProperty("lanvanix.ble.rssi", "-100");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("连接断开");
        // Switching auto-start off stops BluetoothService and stores false in SPUtils under the
        // user's username.
        autoSwitch.performClick();
        assertEquals(BluetoothService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
        assertEquals(false, SPUtils.get(BaseApplication.getCurrentUser().username, true));
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        // A short real wait lets any work released by the advanced clock reach the server before
        // the count is checked. The count must still be one.
        Thread.sleep(500);
        assertEquals(1, server.commands().stream().filter(lock::equals).count());
    }

    @Test
    public void backgroundServiceUnlocksLockedCarNearby() {
        useCar(10, true);
        startHome();
        waitForCar("浙A·Z0010");
        tap("加锁");
        waitForToast("操作成功");
        // the notice pop-up MainActivity asks for 2 s after its start comes in before it closes
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        // With the notice dismissed and MainActivity destroyed, only the service is left to act on
        // the car.
        ShadowDialog.getLatestDialog().dismiss();
        main.pause().stop().destroy();

        // At -85 the service connects and reports the locked state. Raising the signal to -60 then
        // triggers the automatic start.
        System.setProperty("lanvanix.ble.rssi", "-85");
        // The service is built on its own, without an Activity, as it would run in the background.
        ServiceController<BluetoothService> service = Robolectric.buildService(BluetoothService.class).create();
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForToast("锁车状态");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.setProperty("lanvanix.ble.rssi", "-60");
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForToast("自动启动");
        service.destroy();
    }

    @Test
    public void backgroundServiceKeepsOneRetryChainAfterABriefLink() {
        // Seeds the cached car JSON, so the service has an IMEI to connect to without a login or
        // the home screen.
        ACache.get(RuntimeEnvironment.getApplication()).put("car", "{\"car_imie\":\"860000000000010\"}");
        ServiceController<BluetoothService> service = Robolectric.buildService(BluetoothService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the first retry connects
        System.setProperty("lanvanix.ble.rssi", "-100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next reading drops the link
        // Clears the log after the drop, so only connect attempts made from then on are counted.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // one chain, retrying every 5 s from the drop
        assertEquals(1, ShadowLog.getLogsForTag("BluetoothService").stream().filter(l -> l.msg.equals("connectToIMEI")).count());
        service.destroy();
    }
}
