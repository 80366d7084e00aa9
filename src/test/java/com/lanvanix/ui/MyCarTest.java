/*
 * Tests the car list in its two modes, chosen by the type extra: 1 for leased cars, with share,
 * renew, return and confirm actions, and 2 for own cars, with add and delete. Rows are found by
 * plate number rather than position, because the list reloads after each action. Each flow drives
 * alert dialogs through the shared helpers, handing alertAfter the dialog seen before it. The
 * renew test forces a WeChat pay result by reflection, and the confirm-order test creates an order
 * for another account through the API and cancels it in a finally block. A final plain unit test
 * checks the state texts of MyCar.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.model.MyCar;
import com.lanvanix.model.UserInfo;
import com.lanvanix.ui.activity.AddCarActivity;
import com.lanvanix.ui.activity.CarInfoActivity;
import com.lanvanix.ui.activity.ConfirmOrderActivity;
import com.lanvanix.ui.activity.GiveBackActivity;
import com.lanvanix.ui.activity.MyCarActivity;
import com.lanvanix.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MyCarActivity type 1 / 2 (buttons, subordinates, renew + pay, return, confirm), CarInfoActivity, AddCarActivity. */
public class MyCarTest extends ScreenBase {
    /**
     * The plate of the leased car that several tests act on.
     */
    private static final String L1 = "浙A·L0001";

    /**
     * Opens the list in the given mode and waits until at least one row has loaded.
     */
    private MyCarActivity myCars(int type) {
        MyCarActivity a = start(MyCarActivity.class, new Intent().putExtra("type", type));
        waitUntil(() -> count(a.findViewById(R.id.recyclerView)) > 0);
        return a;
    }

    /** Index of the car with this plate in the list, or -1. */
    private static int indexOf(MyCarActivity a, String plate) {
        // A linear scan comparing each adapter item's car_number with the plate.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < count(rv); i++)
            if (plate.equals(((MyCar) ((BaseQuickAdapter) rv.getAdapter()).getItem(i)).car_number)) return i;
        return -1;
    }

    /** The row of the car with this plate, once listed. */
    private static View car(MyCarActivity a, String plate) {
        // The index is looked up again after the wait because a reload can reorder the rows.
        waitUntil(() -> indexOf(a, plate) >= 0);
        return row(a.findViewById(R.id.recyclerView), indexOf(a, plate));
    }

    @Test
    public void leasedCarShowsButtonsReturnsAndOpensCarInfo() {
        login();
        MyCarActivity a = myCars(1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("我的车辆"));
        // The add button is hidden in the leased mode; only own-car mode (type 2) uses it.
        assertFalse(a.findViewById(R.id.fab).isShown());
        assertTrue(texts(car(a, L1)).containsAll(Arrays.asList("小蓝 L1 电动自行车", "车牌号：浙A·L0001", "提车点：西湖区-西湖服务点",
                "家人共享：无", "正常使用", "家人共享", "续租", "归还")));

        tap(car(a, L1), "归还");
        // null is passed because no dialog has been handled yet in this test.
        AlertDialog confirm = alertAfter(null);
        assertTrue(texts(confirm).contains("确定归还吗?"));
        ok(confirm);
        Intent back = nextStarted(a);
        assertEquals(GiveBackActivity.class.getName(), back.getComponent().getClassName());
        // Returning opens GiveBackActivity for order 1.
        assertEquals(1, back.getIntExtra("orderId", 0));

        car(a, L1).performClick();
        CarInfoActivity info = start(CarInfoActivity.class, nextStarted(a));
        TextView plate = info.findViewById(R.id.tvCarNum);
        waitUntil(() -> "车牌号：浙A·L0001".equals(plate.getText().toString()));
        assertEquals("车架号：LVX1L0000001", ((TextView) info.findViewById(R.id.tvCarId)).getText().toString());
        assertEquals(2, count(info.findViewById(R.id.recyclerView)));
    }

    @Test
    public void sharesWithPickedFamilyThenStops() {
        login();
        MyCarActivity a = myCars(1);
        tap(car(a, L1), "家人共享");
        AlertDialog pick = alertAfter(null);
        assertTrue(texts(pick).contains("请选择您的家人（最多2人）"));
        RecyclerView family = find(pick.getWindow().getDecorView(), RecyclerView.class);
        // The first family member's checkbox must be ticked before OK is pressed.
        row(family, 0).performClick();
        idle();
        assertTrue(find(row(family, 0), CheckBox.class).isChecked());
        ok(pick);
        // The row's share text updates only after the list reloads, hence the wait.
        waitUntil(() -> texts(car(a, L1)).contains("家人共享：王小红"));

        tap(car(a, L1), "取消共享");
        ok(alertAfter(pick));
        waitUntil(() -> texts(car(a, L1)).contains("家人共享：无"));
    }

    @Test
    public void renewsAndReloadsWhenWeChatPaid() throws Exception {
        login();
        MyCarActivity a = myCars(1);
        // Saved so that a changed end date later proves the renewal was applied.
        String end = ((TextView) car(a, L1).findViewById(R.id.tvEndDate)).getText().toString();
        tap(car(a, L1), "续租");
        AlertDialog confirm = alertAfter(null);
        ok(confirm);
        AlertDialog lease = alertAfter(confirm);
        // The lease dialog must offer both the weekly and the monthly price, and item 1 is chosen.
        assertTrue(texts(lease).containsAll(Arrays.asList("周租-69.00", "月租-199.00")));
        pick(lease, 1);
        ok(lease);
        AlertDialog pay = alertAfter(lease);
        pick(pay, 1);
        // Sets WXAPIFactory's static nextPayResult to 0 for this payment only; the finally block
        // puts it back to -2 even if the tap throws.
        Field result = WXAPIFactory.class.getDeclaredField("nextPayResult");
        result.setAccessible(true);
        result.setInt(null, 0);
        Intent wx;
        try {
            ok(pay);
            wx = nextStarted(a);
        } finally {
            result.setInt(null, -2);
        }
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Starting WeChat alone must not change the end date.
        assertEquals(end, ((TextView) car(a, L1).findViewById(R.id.tvEndDate)).getText().toString());
        server.notifyPaid(); // WeChat tells the server before the app
        // Running the entry activity with WeChat's intent triggers the reload that the wait below
        // expects.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        waitUntil(() -> !end.equals(((TextView) car(a, L1).findViewById(R.id.tvEndDate)).getText().toString()));
    }

    @Test
    public void unconfirmedOrderGoesToConfirmOrder() {
        // Logs in through the API as a second account and makes it the current user, so the list
        // shows that account's orders.
        UserInfo other = AppClient.getApiService().login("13900000001", "123456", "mycar-test-device").toBlocking().first().data.userinfo;
        BaseApplication.setCurrentUser(other);
        Map<String, Object> p = new HashMap<>();
        p.put("token", other.token);
        p.put("type", "lease");
        p.put("lease_id", 2);
        int orderId = 0;
        for (int[] spec : new int[][]{{201, 11}, {101, 11}, {102, 12}, {202, 13}}) { // a spec with a free car
            p.put("spec_id", spec[0]);
            p.put("service_id", spec[1]);
            ResultResponse<Map> r = AppClient.getApiService().rent("order/add", p).toBlocking().first();
            // The first spec whose order/add returns code 1 gives the order id; if none succeeds,
            // orderId stays 0.
            if (r.code == 1) {
                orderId = ((Number) r.data.get("order_id")).intValue();
                break;
            }
        }
        try {
            MyCarActivity a = myCars(1);
            tap(row(a.findViewById(R.id.recyclerView), 0), "去确认");
            ok(alertAfter(null));
            Intent next = nextStarted(a);
            assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(orderId, next.getIntExtra("orderId", 0));
            // The confirm screen must receive the new order's id and type 1.
            assertEquals(1, next.getIntExtra("type", 0));
        } finally {
            // Cancels the order and logs back in as the default user, even when an assertion
            // failed.
            AppClient.getApiService().order("cancle_order", other.token, orderId).toBlocking().first();
            login();
        }
    }

    @Test
    public void ownCarsAddThenDelete() {
        login();
        MyCarActivity a = myCars(2);
        assertTrue(texts(a.getWindow().getDecorView()).contains("自有车辆"));
        assertTrue(texts(car(a, "浙A·Z0010")).containsAll(Arrays.asList("车牌号：浙A·Z0010", "审核通过", "出租状态：在出租", "删除车辆")));
        a.findViewById(R.id.fab).performClick();
        AddCarActivity add = start(AddCarActivity.class, nextStarted(a));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // car models loaded
        // The submit and city checks run in a fixed order: no car chosen gives one toast, and
        // choosing a city before a car gives another.
        add.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请选择电动车");
        add.findViewById(R.id.tvCity).performClick();
        waitForToast("请先选择电动车");
        add.findViewById(R.id.tvName).performClick();
        AlertDialog cars = alertAfter(null);
        pick(cars, 0);
        assertEquals("小蓝 L1 电动自行车", ((TextView) add.findViewById(R.id.tvName)).getText().toString());
        add.findViewById(R.id.tvCity).performClick();
        AlertDialog city = alertAfter(cars);
        pick(city, 0);
        assertEquals("杭州市西湖区", ((TextView) add.findViewById(R.id.tvCity)).getText().toString());
        add.findViewById(R.id.tvName).performClick();
        AlertDialog other = alertAfter(city);
        // Choosing a different car clears the city, which is why the next submit asks for a city
        // again.
        pick(other, 1); // another car: its own cities
        add.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请选择城市");
        add.findViewById(R.id.tvCity).performClick();
        city = alertAfter(other);
        pick(city, 0);
        add.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请输入车牌号");
        ((EditText) add.findViewById(R.id.etCarNum)).setText("浙A·T0099");
        ((EditText) add.findViewById(R.id.etCarVin)).setText("LVXTEST0099");
        ((EditText) add.findViewById(R.id.etCarGps)).setText("860000000000099");
        add.findViewById(R.id.btnSubmit).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());

        tap(car(a, "浙A·T0099"), "删除车辆");
        // city is the last dialog seen, so the delete confirmation is the one after it.
        ok(alertAfter(city));
        // The deleted car must disappear from the list after it reloads.
        waitUntil(() -> indexOf(a, "浙A·T0099") < 0);
    }

    @Test
    public void stateTexts() {
        MyCar car = new MyCar();
        String[] check = new String[3], lease = new String[3];
        // Each i is set into both status fields: i = 0, 1 and 2 give the three distinct check
        // texts, while the lease text for 0 and 2 is the same.
        for (int i = 0; i < 3; i++) {
            car.have_status = i;
            car.lease_status = i;
            check[i] = car.getCheckState();
            lease[i] = car.getLeaseState();
        }
        assertEquals(Arrays.asList("审核通过", "审核中", "审核失败"), Arrays.asList(check));
        assertEquals(Arrays.asList("在出租", "审核", "在出租"), Arrays.asList(lease));
    }
}
