/*
 * Exercises ChargingFragment, the fourth tab of MainActivity, on an AMap map. It covers station
 * markers, tapping a station to show its detail, route snippet and info window, the navigate
 * button, and the scan entry that opens ScanActivity to open a cabinet door. The battery helper
 * unbinds and then binds the battery account through the API, so the tab starts with battery info.
 * The scan icon's drawable resource reveals whether that info is present. scanNeedsBatteryInfo
 * leaves the account unbound and binds it again in finally.
 */
package com.lanvanix.ui;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.ui.activity.ScanActivity;
import com.lanvanix.ui.fragment.ChargingFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 换电 tab: stations, station detail, ride route, navigate, battery info and its scan icon, scan a cabinet -> openDoor. */
public class ChargingTest extends HomeTestBase {

    @Test
    public void stationsDetailRouteNavigateAndScan() throws Exception {
        login();
        // Unbinding first and then binding leaves the account freshly bound, whatever state it was
        // in before.
        battery(2);
        battery(1);
        View tab = openTab();
        AMap map = tab.<MapView>findViewById(R.id.mapView).getMap();
        waitUntil(() -> map.getMapScreenMarkers().size() == 7);
        assertEquals("杭州市", tab.<TextView>findViewById(R.id.tvCity).getText().toString());
        // The battery text is set asynchronously, once the bound battery's info arrives.
        waitUntil(() -> tab.<TextView>findViewById(R.id.tvBattery).getText().toString().startsWith("电量\n"));
        assertEquals(R.drawable.ic_scan_noline, scanIcon(tab));

        Marker station = null;
        for (Marker m : map.getMapScreenMarkers()) if ("武林广场换电站".equals(m.getTitle())) station = m;
        // Converts the station's position to screen pixels and sends an ACTION_UP there, which the
        // map handles as a tap on that marker.
        Point p = map.getProjection().toScreenLocation(station.getPosition());
        tab.findViewById(R.id.mapView).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitUntil(() -> tab.findViewById(R.id.relBatteryInfo).getVisibility() == View.VISIBLE);
        assertEquals("杭州市拱墅区武林广场1号", tab.<TextView>findViewById(R.id.tvSite).getText().toString());
        Marker shown = station;
        // The route is computed after the tap, so the snippet is awaited before its
        // distance-and-time format is checked.
        waitUntil(() -> shown.getSnippet() != null);
        assertTrue(shown.getSnippet(), shown.getSnippet().matches("骑行:[0-9.]+km 用时:\\d+分\\d+秒"));
        assertTrue(shown.isInfoWindowShown());
        // back on the tab after another: the next fix leaves the shown station and its route
        ViewGroup tabs = (ViewGroup) main.get().<ViewGroup>findViewById(R.id.tabs).getChildAt(0);
        // Tabs are indexed from 0: leaving for tab 2 and returning to tab 3 comes back to
        // ChargingFragment.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(3).performClick();
        for (int i = 0; i < 50; i++) { // 1 s for a station list the fix might ask for
            idle();
            Thread.sleep(20);
        }
        assertTrue(map.getMapScreenMarkers().contains(shown) && shown.isInfoWindowShown());

        tab.findViewById(R.id.ivNavigate).performClick();
        idle(); // ButterKnife takes the next click once the main looper has run
        // No navigation app is installed in the test environment, so the tap ends in this toast.
        assertEquals("未在手机上找到导航软件", toast());

        tab.findViewById(R.id.llScan).performClick();
        // Launches ScanActivity by hand from the intent MainActivity started, since Robolectric
        // records the start without running it.
        ScanActivity scan = start(ScanActivity.class, nextStarted(main.get()));
        // The code is typed instead of scanned: JG004 is refused, while JG001 opens the door and
        // finishes ScanActivity.
        scan.<EditText>findViewById(R.id.etCode).setText("JG004");
        scan.findViewById(R.id.btnSure).performClick();
        waitForToast("该柜暂无满电电池");
        scan.<EditText>findViewById(R.id.etCode).setText("JG001");
        scan.findViewById(R.id.btnSure).performClick();
        waitForToast("柜门已打开");
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanNeedsBatteryInfo() {
        login();
        battery(2);
        try {
            View tab = openTab();
            waitForToast("您还未绑定电池账号");
            // Unbound, the tab shows a different scan icon, and tapping scan only toasts, with no
            // activity started.
            assertEquals(R.drawable.ic_scan, scanIcon(tab));
            tab.findViewById(R.id.llScan).performClick();
            idle();
            assertEquals("当前无电池信息", toast());
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        } finally {
            // Binds again even when an assertion above fails.
            battery(1);
        }
    }

    /** Opens MainActivity and taps the 换电 tab; returns the tab's view. */
    private View openTab() {
        startHome();
        ((ViewGroup) main.get().<ViewGroup>findViewById(R.id.tabs).getChildAt(0)).getChildAt(3).performClick();
        // Runs the fragment transaction from the tab click before the fragments are searched.
        idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof ChargingFragment) return f.getView();
        // Fails the test when the click produced no ChargingFragment.
        throw new AssertionError();
    }

    /** The art the scan icon shows: an image file, not one drawn from path data. */
    private static int scanIcon(View tab) {
        Drawable icon = tab.<ImageView>findViewById(R.id.ivScan).getDrawable();
        assertTrue(icon instanceof BitmapDrawable);
        // The shadow reports the resource id the bitmap was loaded from, which callers compare
        // with R.drawable ids.
        return shadowOf(icon).getCreatedFromResId();
    }

    /** Binds (1) or unbinds (2) the seeded battery account HZ0001, as BatteryInfoActivity does; a refusal is ignored. */
    private static void battery(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getCurrentUser().token);
        map.put("type", type);
        map.put("account", "HZ0001");
        map.put("password", "888888");
        // Waits for the server's answer, so the binding state is settled before the caller goes
        // on.
        AppClient.getApiService().battery(map).toBlocking().first();
    }
}
