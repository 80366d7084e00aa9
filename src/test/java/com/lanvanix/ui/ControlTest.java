/*
 * Checks vehicle commands from the home grid. Tapping a control tile shows a ProgressDialog, sends
 * the command to the server, and counts down before closing. A user without a car, or without a
 * network, gets a toast and no command is sent. HomeTestBase supplies opening the home tab,
 * choosing the current car and switching the API address off and back.
 */
package com.lanvanix.ui;

import android.app.ProgressDialog;

import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle control over the network (car_type 0), its progress dialog and its refusals. */
public class ControlTest extends HomeTestBase {

    @Test
    public void networkControlSendsCommandAndCountsDown() {
        login();
        useCar(1, false);
        startHome();
        waitForCar("浙A·L0001");
        tap("解锁");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> "发送成功".contentEquals(shadowOf(dialog).getMessage()));
        // The server's command log holds the command path with the car's IMEI.
        assertTrue(server.commands().contains("Userjimi/index?type=jimifireup&imei=860000000000001"));
        // the dialog counts the home data's delayTime (10 s) down, one step a second
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(9, dialog.getProgress());
        assertTrue(dialog.isShowing());
        // The tenth second ends the countdown and dismisses the dialog.
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void controlRefusedWithoutCarAndClosedOnNetworkError() throws Exception {
        // The second account is signed in straight through the API, and no useCar call follows, so
        // the home screen has no current car.
        BaseApplication.setCurrentUser(AppClient.getApiService().login("13700000002", "123456", "t")
                .toBlocking().first().data.userinfo);
        startHome();
        // Counting commands before the tap proves the refusal sends nothing.
        int sent = server.commands().size();
        tap("寻车");
        assertEquals("暂无车辆", toast());
        assertEquals(sent, server.commands().size());
        // The first home screen is torn down before the second case opens a fresh one.
        main.pause().stop().destroy();

        login();
        useCar(1, false);
        startHome();
        waitForCar("浙A·L0001");
        // With the API pointed at a closed port the command request fails. The finally block
        // restores the address so later tests reach the server.
        network(false);
        try {
            tap("加锁");
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            waitForToast("网络错误");
            assertFalse(dialog.isShowing());
        } finally {
            network(true);
        }
    }
}
