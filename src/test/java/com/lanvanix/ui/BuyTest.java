/*
 * Walks the order flow on MainActivity's second tab. The test waits for the home page's data,
 * opens the tab and taps the first rent or buy product. It then works the BuyDialog's tag groups,
 * checking the toast each missing choice produces and the price and summary text each choice
 * updates. A complete choice must start ConfirmOrderActivity with the order type and finish
 * MainActivity; ordered passes the new order id to endLater. An unverified account is sent to
 * CheckIdentityActivity instead, and MainActivity stays open.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.R;
import com.lanvanix.ui.activity.CheckIdentityActivity;
import com.lanvanix.ui.activity.ConfirmOrderActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.fragment.HomeFragment;
import com.lanvanix.ui.fragment.RentCarFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 租车 tab's lists -> BuyDialog (its checks before an order) -> order -> ConfirmOrderActivity. */
public class BuyTest extends OrderTestBase {
    /**
     * Set by openDialog and read by ordered, so openDialog must run first in each test.
     */
    private MainActivity main;

    /** Opens the 租车 tab and taps the first row of its rent or buy list; answers the BuyDialog's view. */
    private View openDialog(int list) {
        main = start(MainActivity.class, new Intent());
        RecyclerView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> home.getAdapter().getItemCount() > 1); // the home page's data sets the city first
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView rv = main.findViewById(list);
        waitUntil(() -> rv.getChildCount() > 0);
        // Both lists must hold items, whichever one the test taps.
        assertTrue(((RecyclerView) main.findViewById(R.id.rvRent)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) main.findViewById(R.id.rvBuy)).getAdapter().getItemCount() > 0);
        rv.getChildAt(0).performClick();
        RentCarFragment tab = fragment(main, RentCarFragment.class);
        DialogFragment[] d = new DialogFragment[1];
        // The dialog is a child fragment of RentCarFragment, tagged BuyDialog. Its view exists
        // only after creation, so both the fragment and its view are awaited. The one-element
        // array lets the lambda hand the fragment out.
        waitUntil(() -> (d[0] = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("BuyDialog")) != null && d[0].getView() != null);
        return d[0].getView();
    }

    /**
     * Checks what a completed order does: ConfirmOrderActivity starts with the given type (the
     * tests pass 1 for a lease and 2 for a purchase), and MainActivity finishes.
     */
    private void ordered(int type) {
        Intent next = nextStarted(main);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("type", 0));
        assertTrue(main.isFinishing());
        endLater(next.getIntExtra("orderId", 0));
    }

    @Test
    public void leaseAsksAreaServiceAndTermThenOrders() {
        user = login();
        View d = openDialog(R.id.rvRent);
        // A lease shows only the area group at first.
        assertTrue(shown(d, R.id.llArea));
        assertFalse(shown(d, R.id.llServcie) || shown(d, R.id.llTime) || shown(d, R.id.llSite));
        // Each press of btnSure names the first missing choice, in the order area, service point,
        // term.
        tap(d, R.id.btnSure);
        assertEquals("请选择区域", toast());
        tag(d, R.id.areaTags, 0);
        // Picking an area fills in the lease's extra costs.
        assertEquals("基准费：500.00 检测费：50.00", text(d, R.id.tvOtherCost));
        tap(d, R.id.btnSure);
        assertEquals("请选择服务点", toast());
        tag(d, R.id.ServiceTags, 0);
        assertEquals("库存：1", text(d, R.id.tvCount));
        tap(d, R.id.btnSure);
        assertEquals("请选择租期", toast());
        tag(d, R.id.timeTags, 0);
        assertEquals("¥69.00", text(d, R.id.price));
        assertEquals("已选：西湖区,西湖服务点,周租", text(d, R.id.tvSelect));
        tag(d, R.id.areaTags, 0); // a second tap clears the area
        tap(d, R.id.btnSure);
        assertEquals("请选择区域", toast());
        tag(d, R.id.areaTags, 0); // its service and term tags are new: both are picked again
        // The summary keeps the area and lists no service point or term until they are picked
        // again.
        assertEquals("已选：西湖区,", text(d, R.id.tvSelect));
        tap(d, R.id.btnSure);
        assertEquals("请选择服务点", toast());
        tag(d, R.id.ServiceTags, 0);
        tap(d, R.id.btnSure);
        assertEquals("请选择租期", toast());
        tag(d, R.id.timeTags, 0);
        tap(d, R.id.btnSure);
        // With all three chosen, the lease order is placed with type 1.
        ordered(1);
    }

    @Test
    public void purchaseNeedsNoTerm() {
        user = login();
        View d = openDialog(R.id.rvBuy);
        // A purchase has no extra-cost line and no term group, so an area and a service point are
        // enough.
        assertFalse(shown(d, R.id.tvOtherCost));
        tag(d, R.id.areaTags, 0);
        assertEquals("¥3299.00", text(d, R.id.price));
        assertFalse(shown(d, R.id.llTime));
        tap(d, R.id.btnSure);
        assertEquals("请选择服务点", toast());
        tag(d, R.id.ServiceTags, 0);
        tap(d, R.id.btnSure);
        ordered(2);
    }

    @Test
    public void unverifiedLeaseGoesToIdentityCheck() {
        // A fresh account is unverified, so even a complete lease choice is turned away.
        newAccount("16600001601");
        View d = openDialog(R.id.rvRent);
        tag(d, R.id.areaTags, 0);
        tag(d, R.id.ServiceTags, 0);
        tag(d, R.id.timeTags, 0);
        tap(d, R.id.btnSure);
        assertEquals(CheckIdentityActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("请先完成实名认证", toast());
        // Unlike after a placed order, MainActivity is not finished.
        assertFalse(main.isFinishing());
    }
}
