/*
 * Returns a leased, in-use car through GiveBackActivity. The screen loads the order's title, area,
 * price and refund. It refuses a station pick before an area and a submit before a station, then
 * takes the chosen area and station and finishes once the server reports the order complete.
 */
package com.lanvanix.ui;

import android.content.Intent;

import com.lanvanix.R;
import com.lanvanix.ui.activity.GiveBackActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** GiveBackActivity returns a leased car to a chosen area and station. */
public class GiveBackTest extends OrderTestBase {

    @Test
    public void returnsToChosenStation() {
        user = login();
        int id = lease(202, 13, 301);
        inUse(id);
        GiveBackActivity a = start(GiveBackActivity.class, new Intent().putExtra("orderId", id));
        waitUntil(() -> !text(a, R.id.tvTitle).isEmpty());
        assertEquals("蓝威 S2 长续航电摩", text(a, R.id.tvTitle));
        assertEquals("区域：滨江区 滨江服务点", text(a, R.id.tvDesc));
        assertEquals("¥299.00", text(a, R.id.tvPrice));
        assertEquals("退款金额：￥720.00", text(a, R.id.tvBackPrice));

        // Station choice depends on the area, so tapping it first only shows a toast.
        tap(a, R.id.tvBackSite);
        assertEquals("请选择归还区域", toast());
        tap(a, R.id.btnSubmit);
        waitForToast("请选择归还地点");
        tap(a, R.id.tvArea);
        assertEquals(3, dialog().getListView().getCount()); // the areas of the leased car's city
        pick(2);
        assertEquals("滨江区", text(a, R.id.tvArea));
        tap(a, R.id.tvBackSite);
        pick(0);
        assertEquals("江南大道站", text(a, R.id.tvBackSite));
        tap(a, R.id.btnSubmit);
        waitForToast("归还成功");
        assertTrue(a.isFinishing());
        // The server's own detail confirms the status change, not just the screen closing.
        assertEquals("已完成", ok(api().getOrderDetail(user.token, id).toBlocking().first()).custom_order_status_cn);
    }
}
