/*
 * Follows the flow from scan to order. A code typed into etCode is submitted in ScanActivity,
 * which opens ScanCarResultActivity. Its rent or buy button opens the BuyDialog fragment, and that
 * dialog ends in ConfirmOrderActivity. scan, buyDialog and orderOf each handle one step, so the
 * tests call them in that order. Each order created is handed to endLater.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.R;
import com.lanvanix.ui.activity.ConfirmOrderActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.activity.ScanActivity;
import com.lanvanix.ui.activity.ScanCarResultActivity;
import com.lanvanix.ui.fragment.HomeFragment;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home "扫码租车" -> ScanActivity -> ScanCarResultActivity -> BuyDialog with the scanned car. */
public class ScanTest extends OrderTestBase {

    /**
     * Submits the code and starts the result screen from the intent ScanActivity launched,
     * asserting that ScanActivity finished itself.
     */
    private ScanCarResultActivity scan(String code) {
        ScanActivity scan = start(ScanActivity.class, new Intent());
        scan.<EditText>findViewById(R.id.etCode).setText(code);
        tap(scan, R.id.btnSure);
        Intent result = nextStarted(scan);
        assertTrue(scan.isFinishing());
        return start(ScanCarResultActivity.class, result);
    }

    private static View buyDialog(ScanCarResultActivity a, int button) {
        tap(a, button);
        DialogFragment[] d = new DialogFragment[1];
        // Waiting for getView as well keeps callers from reading views before the fragment has
        // created them.
        waitUntil(() -> (d[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BuyDialog")) != null && d[0].getView() != null);
        return d[0].getView();
    }

    /**
     * Expects ConfirmOrderActivity with the given type extra (1 after renting, 2 after buying
     * below) and returns its orderId, or 0 if absent.
     */
    private int orderOf(ScanCarResultActivity a, int type) {
        Intent next = nextStarted(a);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("type", 0));
        assertTrue(a.isFinishing());
        return next.getIntExtra("orderId", 0);
    }

    @Test
    public void homeScanLeasesTheScannedCar() {
        user = login();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView grid = fragment(main, HomeFragment.class).getView().findViewById(R.id.recyclerView);
        ArrayList<View> item = new ArrayList<>();
        // The home grid may not have bound the tile yet, so each poll scrolls to the last item and
        // searches again until a view reads 扫码租车.
        waitUntil(() -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1); // the user scrolls down to the tile
            grid.findViewsWithText(item, "扫码租车", View.FIND_VIEWS_WITH_TEXT);
            return !item.isEmpty();
        });
        ((View) item.get(0).getParent()).performClick();
        assertEquals(ScanActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        ScanCarResultActivity result = scan("LVX0003");
        assertEquals("车牌号：浙A·L0003", text(result, R.id.tvCarNo));
        assertEquals("服务点：武林服务点 杭州市拱墅区体育场路88号",
                ((android.widget.TextView) result.<android.widget.LinearLayout>findViewById(R.id.llInfo).getChildAt(1)).getText().toString());
        // LVX0003 is free: both buttons show and there is no owner line.
        assertTrue(shown(result, R.id.btnRent) && shown(result, R.id.btnBuy));
        assertFalse(shown(result, R.id.tvUser));

        View d = buyDialog(result, R.id.btnRent);
        // The scanned car fixes area and service: only the term and the station are left.
        assertFalse(shown(d, R.id.llArea) || shown(d, R.id.llServcie));
        assertTrue(shown(d, R.id.llSite) && shown(d, R.id.llTime));
        assertEquals("已选：拱墅区,武林服务点,", text(d, R.id.tvSelect));
        // Submitting without a term toasts 请选择租期 at once. After choosing the second term the price
        // reads ¥199.00, and the next submit asks for a pickup station.
        tap(d, R.id.btnSure);
        assertEquals("请选择租期", toast());
        tag(d, R.id.timeTags, 1);
        assertEquals("¥199.00", text(d, R.id.price));
        tap(d, R.id.btnSure);
        waitForToast("请选择提车点");
        tag(d, R.id.siteTags, 0);
        tap(d, R.id.btnSure);
        endLater(orderOf(result, 1));
    }

    @Test
    public void resultOffersWhatTheCarAllows() {
        user = login();
        ScanCarResultActivity rented = scan("LVX0001");
        // LVX0001 already has a user: the masked mobile shows and neither button does.
        assertEquals("车主：138****0000", text(rented, R.id.tvUser));
        assertFalse(shown(rented, R.id.btnRent) || shown(rented, R.id.btnBuy));
        // LVX0004 allows leasing only, hiding both the buy button and its price.
        ScanCarResultActivity leaseOnly = scan("LVX0004");
        assertTrue(shown(leaseOnly, R.id.btnRent));
        assertFalse(shown(leaseOnly, R.id.btnBuy) || shown(leaseOnly, R.id.tvBuyPrice));

        // scan() cannot serve here because it expects a next intent; an unknown code toasts 未找到该车辆
        // and starts nothing.
        ScanActivity unknown = start(ScanActivity.class, new Intent());
        unknown.<EditText>findViewById(R.id.etCode).setText("NOPE");
        tap(unknown, R.id.btnSure);
        waitForToast("未找到该车辆");
        assertNull(shadowOf(unknown).getNextStartedActivity());

        ScanCarResultActivity buyOnly = scan("LVX0006");
        assertFalse(shown(buyOnly, R.id.btnRent));
        // A buy-only car shows ¥4599.00 with no term row or extra cost. Choosing the second
        // station and submitting gives a type 2 order.
        View d = buyDialog(buyOnly, R.id.btnBuy);
        assertEquals("¥4599.00", text(d, R.id.price));
        assertFalse(shown(d, R.id.tvOtherCost) || shown(d, R.id.llTime));
        tag(d, R.id.siteTags, 1);
        tap(d, R.id.btnSure);
        endLater(orderOf(buyOnly, 2));
    }
}
