package com.lanvanix.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvanix.AppTestBase;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.ApiService;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.model.UserInfo;
import com.lanvanix.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Steps shared by the order tests: orders set up and ended through the API, dialogs, WeChat's answer. */
public abstract class OrderTestBase extends AppTestBase {
    private final List<Object[]> orders = new ArrayList<>();
    protected UserInfo user;
    private static boolean paid;

    /** Leaves the shared server and event bus as found: each order made here is cancelled, or received and returned. */
    @After
    public void endOrders() throws Exception {
        weChatPays(false);
        for (Object[] o : orders) {
            String token = (String) o[2];
            int id = (int) o[0];
            api().order("cancle_order", token, id).toBlocking().first();
            api().order("confirm_receipt", token, id).toBlocking().first();
            api().giveBack(token, id, (int) o[1]).toBlocking().first();
        }
        login();
    }

    protected static ApiService api() {
        return AppClient.getApiService();
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    protected static <T> T ok(ResultResponse<T> r) {
        assertEquals(r.msg, 1, r.code);
        return r.data;
    }

    protected void loginAs(String mobile) {
        user = ok(api().login(mobile, "123456", "order-test-device").toBlocking().first()).userinfo;
        BaseApplication.setCurrentUser(user);
    }

    /** A new (not verified) account, made by binding a number that the server has not seen. */
    protected void newAccount(String mobile) {
        ok(api().getCode(mobile, "bind").toBlocking().first());
        user = ok(api().bindPhone(map("mobile", mobile, "captcha", server.smsCode(mobile), "unionid", "wx-" + mobile)).toBlocking().first());
        BaseApplication.setCurrentUser(user);
    }

    /** A lease order of the current user; ended after the test by returning it to the given station. */
    protected int lease(int spec, int service, int station) {
        Map<?, ?> r = ok(api().rent("orderface/add", map("token", user.token, "type", "lease", "spec_id", spec,
                "service_id", service, "lease_id", 2)).toBlocking().first());
        int id = Integer.parseInt(r.get("order_id").toString());
        orders.add(new Object[]{id, station, user.token});
        return id;
    }

    /** An order the app made, cancelled after the test. */
    protected void endLater(int id) {
        orders.add(new Object[]{id, 0, user.token});
    }

    /** Pays (the payment platform reports it paid) and receives the lease: the order is in use. */
    protected void inUse(int id) {
        ok(api().payAfterOrder(map("token", user.token, "order_id", id, "type", "lease", "platform", "aliapp")).toBlocking().first());
        server.notifyPaid();
        ok(api().order("confirm_receipt", user.token, id).toBlocking().first());
    }

    protected static void weChatPays(boolean paid) throws Exception {
        Field f = WXAPIFactory.class.getDeclaredField("nextPayResult");
        f.setAccessible(true);
        f.setInt(null, paid ? 0 : -2);
        OrderTestBase.paid = paid;
    }

    /** WeChat's pay page comes back: runs the WXPayEntryActivity that the payer's request started. */
    protected static void weChatReturns(Activity payer) {
        weChatReturns(nextStarted(payer));
    }

    protected static void weChatReturns(Intent request) {
        assertEquals(WXPayEntryActivity.class.getName(), request.getComponent().getClassName());
        if (paid) server.notifyPaid(); // WeChat tells the server before the app
        Robolectric.buildActivity(WXPayEntryActivity.class, request).setup();
        idle();
    }

    protected static AlertDialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void pick(int item) {
        dialog().getListView().performItemClick(null, item, item);
        idle();
    }

    protected static void confirmDialog() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** Taps tag i of a TagFlowLayout. */
    protected static void tag(View root, int id, int i) {
        ((ViewGroup) root.findViewById(id)).getChildAt(i).performClick();
        idle();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

}
