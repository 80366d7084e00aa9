/*
 * Drives the order screens (list, detail, bill) and asserts which status text and action buttons
 * each order state shows. Each test signs in first. detail and until wait on tvOrderStatus, so no
 * assertion reads the screen before a status is shown. The pay-and-renew test chains its steps on
 * one OrderDetailActivity, so each tap depends on the status the previous step produced.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvanix.R;
import com.lanvanix.ui.activity.BillDetailActivity;
import com.lanvanix.ui.activity.GiveBackActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.activity.OrderDetailActivity;
import com.lanvanix.ui.activity.OrderListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的订单 from the 个人 tab -> OrderDetailActivity (cancel, pay, confirm receipt, renew, return) and BillDetailActivity. */
public class OrdersTest extends OrderTestBase {

    /**
     * Starts the detail screen with the given orderId and returns only once tvOrderStatus is
     * non-empty, so callers never check buttons against a blank status.
     */
    private OrderDetailActivity detail(int id) {
        OrderDetailActivity a = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        waitUntil(() -> !text(a, R.id.tvOrderStatus).isEmpty());
        return a;
    }

    /**
     * Waits for an exact match with status, so the next assertion sees the state an action
     * produced rather than the one before it.
     */
    private static void until(OrderDetailActivity a, String status) {
        waitUntil(() -> status.equals(text(a, R.id.tvOrderStatus)));
    }

    @Test
    public void meTabListsOrdersByStatus() {
        user = login();
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(4).performClick();
        tap(main, R.id.tvOrder);
        // The list is started from the intent that tvOrder launched, so it gets whatever extras
        // MainActivity put there.
        OrderListActivity list = start(OrderListActivity.class, nextStarted(main));
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Selecting a tab before all four exist and the first rows are bound would select nothing
        // useful.
        waitUntil(() -> tabs.getTabCount() == 4 && rv.getChildCount() > 0);
        tabs.getTabAt(2).select(); // 已取消
        waitUntil(() -> rv.getChildCount() > 0 && text(rv.getChildAt(0), R.id.tvStatus).equals("已取消")
                && text(rv.getChildAt(rv.getChildCount() - 1), R.id.tvStatus).equals("已取消"));
        for (int i = 0; i < rv.getChildCount(); i++) { // the seeded buy order among them: only a lease shows its end date
            View row = rv.getChildAt(i);
            // Comparing two booleans fails both ways: an end date on a non-lease row and a hidden
            // end date on a lease row.
            assertEquals(text(row, R.id.tvDate).endsWith("(租赁)"), shown(row, R.id.tvEndDate));
        }
        rv.getChildAt(0).performClick();
        Intent open = nextStarted(list);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The id comes from the list's intent, falling back to 0 if the extra is absent.
        OrderDetailActivity a = detail(open.getIntExtra("orderId", 0));
        assertEquals("已取消", text(a, R.id.tvOrderStatus));
        // A cancelled order offers no action at all.
        assertFalse(shown(a, R.id.btn1) || shown(a, R.id.btn2) || shown(a, R.id.btn3));
    }

    @Test
    public void emptyTabListsNoOtherTabsOrders() {
        // A separate account with a single new lease, so the 已完成 tab has nothing to list.
        loginAs("13900000001");
        lease(201, 11, 101);
        OrderListActivity list = start(OrderListActivity.class, new Intent());
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil(() -> tabs.getTabCount() == 4 && rv.getChildCount() > 0);
        assertEquals("到期时间：-", text(rv.getChildAt(0), R.id.tvEndDate)); // a lease not yet started
        tabs.getTabAt(3).select(); // 已完成
        // Switching to the empty tab must toast 暂无订单 and empty the adapter, not keep the previous
        // tab's rows.
        waitForToast("暂无订单");
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void newOrderIsCancelled() {
        user = login();
        OrderDetailActivity a = detail(lease(201, 11, 101));
        assertEquals("待付款", text(a, R.id.tvOrderStatus));
        assertEquals("取消订单", text(a, R.id.btn1));
        assertEquals("支付", text(a, R.id.btn2));
        assertFalse(shown(a, R.id.btn3));
        // Cancelling from 待付款 goes straight to 已取消 and hides the actions.
        tap(a, R.id.btn1);
        until(a, "已取消");
        assertFalse(shown(a, R.id.btn1));
    }

    @Test
    public void payReceiveRenewAndReturn() throws Exception {
        user = login();
        int id = lease(201, 11, 101);
        OrderDetailActivity a = detail(id);
        tap(a, R.id.btn2); // 支付: no platform yet, so it is asked for
        pick(1); // 微信
        // After the WeChat payment the order waits for 待收货; confirming receipt then moves it to
        // 租赁中, where btn1 renews and btn2 returns.
        weChatPays(true);
        confirmDialog();
        weChatReturns(a);
        until(a, "待收货");
        assertEquals("确认收货", text(a, R.id.btn1));
        tap(a, R.id.btn1);
        until(a, "租赁中");
        assertEquals("续租", text(a, R.id.btn1));
        assertEquals("归还", text(a, R.id.btn2));
        assertFalse(shown(a, R.id.btn3)); // the server's 账单 is left out
        assertTrue(shown(a, R.id.rlTime));

        // First renewal: the term list has two entries and the dialog's default is accepted, then
        // 支付宝 is confirmed.
        tap(a, R.id.btn1);
        assertEquals(2, dialog().getListView().getCount()); // 月租, 季租
        confirmDialog();
        confirmDialog(); // 支付宝
        // PayTask.payV2 answers resultStatus 6001, so this payment is cancelled and the term stays
        // 月租.
        waitForToast("支付取消");
        assertEquals("月租", text(a, R.id.tvTime));
        // Second renewal chooses 季租 and pays through WeChat, after which tvTime switches to 季租.
        tap(a, R.id.btn1);
        pick(1); // 季租
        confirmDialog();
        pick(1); // 微信
        weChatPays(true);
        confirmDialog();
        weChatReturns(a);
        waitUntil(() -> "季租".equals(text(a, R.id.tvTime)));

        // Returning hands the same orderId to GiveBackActivity.
        tap(a, R.id.btn2);
        Intent back = nextStarted(a);
        assertEquals(GiveBackActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(id, back.getIntExtra("orderId", 0));
    }

    @Test
    public void billShowsTheOrdersPayments() {
        user = login();
        // Opens the bill for order 1 directly and waits for the title to fill in; that order must
        // list at least three payment rows.
        BillDetailActivity a = start(BillDetailActivity.class, new Intent().putExtra("orderId", 1));
        waitUntil(() -> !text(a, R.id.tvTitle).isEmpty());
        assertEquals("小蓝 L1 电动自行车", text(a, R.id.tvTitle));
        assertTrue(text(a, R.id.tvDesc).endsWith("押金方式：支付宝支付押金"));
        assertTrue(((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 3);
    }
}
