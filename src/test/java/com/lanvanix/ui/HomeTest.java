/*
 * Checks the home tab using HomeTestBase's helpers: the grid built from home data, the
 * auto-scrolling banner, and choosing a city in SelectCityActivity. It also covers the
 * Bluetooth-key refresh command, a switch row rebound while recycled, and the offline path that
 * falls back to cached home data and the default city. The lanvanix.location property sets the
 * reported location, and restoreLocation clears it after each test so a city does not carry over.
 */
package com.lanvanix.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.ui.activity.SelectCityActivity;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home data (banner, function grid, offline cache), city choice, plate and Bluetooth-key refresh. */
public class HomeTest extends HomeTestBase {

    @After
    public void restoreLocation() {
        // Runs after every test, including failed ones.
        System.clearProperty("lanvanix.location");
    }

    @Test
    public void homeShowsDataPicksCityAndRefreshesKey() {
        // The given coordinates resolve to the city the header then shows, and that city's id
        // becomes GlobalParams.cityId.
        System.setProperty("lanvanix.location", "29.87,121.55,宁波市");
        login();
        useCar(1, false);
        startHome();
        waitForCar("浙A·L0001");
        waitUntil(() -> "宁波市".equals(text(R.id.tvCity)));
        assertEquals(330200, GlobalParams.cityId);
        // banner header + "车辆控制" + 6 controls + "功能列表" + 5 functions
        assertEquals(14, grid.getAdapter().getItemCount());
        // The vehicle-control title hides its switch, while the function-list title shows an
        // unchecked auto-start switch.
        assertEquals(View.GONE, row("车辆控制").findViewById(R.id.blueSwitch).getVisibility());
        Switch auto = row("功能列表").findViewById(R.id.blueSwitch);
        assertTrue(auto.isShown() && !auto.isChecked());
        // The banner's first child is its ViewPager. Five seconds of looper time move it on one
        // page, from 0 to 1.
        ViewPager pages = (ViewPager) ((FrameLayout) header(R.id.banner)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        shadowOf(main.get().getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());

        header(R.id.tvCity).performClick();
        SelectCityActivity select = start(SelectCityActivity.class, nextStarted(main.get()));
        RecyclerView cities = select.findViewById(R.id.recyclerView);
        // 默认城市：, 杭州市, 热门城市：, 宁波市 — the default city is not listed again among the others
        assertEquals(4, cities.getAdapter().getItemCount());
        // Typing filters the list to the single match. Picking it finishes the picker and updates
        // both the global city id and the header.
        select.<EditText>findViewById(R.id.etSearch).setText("杭");
        assertEquals(1, cities.getAdapter().getItemCount());
        item(cities, 0).performClick();
        idle();
        assertTrue(select.isFinishing());
        assertEquals(330100, GlobalParams.cityId);
        assertEquals("杭州市", text(R.id.tvCity));

        // The refresh button sends the setblue command for the current car's IMEI.
        header(R.id.tvRefresh).performClick();
        waitForToast("发送成功");
        assertTrue(server.commands().contains("Userjimi/index?type=setblue&imei=860000000000001"));
    }

    /**
     * One ViewHolder is bound to two switch rows in turn. The later bind must not fire the earlier
     * row's listener, so the auto-start preference stays false and no service is started.
     */
    @Test
    public void rebindingASwitchRowTellsNoListener() {
        login();
        startHome();
        waitForCar("浙A·L0001");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        int auto = grid.getChildAdapterPosition(row("功能列表")), car = grid.getChildAdapterPosition(row("车辆控制"));
        // a recycled title row: bound to 功能列表 (auto-start off), then to 车辆控制 (switch on)
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(auto));
        adapter.bindViewHolder(holder, auto);
        adapter.bindViewHolder(holder, car);
        idle();
        // The auto-start flag is stored under the user's username.
        assertEquals(false, SPUtils.get(BaseApplication.getCurrentUser().username, false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void offlineHomeShowsCachedDataAndDefaultCity() throws Exception {
        System.setProperty("lanvanix.location", "31.23,121.47,上海市");
        login();
        startHome();
        waitForCar("浙A·L0001");
        // The first start fills the home cache; the activity is torn down before the offline
        // start.
        main.pause().stop().destroy();
        network(false);
        try {
            startHome();
            waitForCar("浙A·L0001");
            assertEquals(14, grid.getAdapter().getItemCount());
            assertEquals("网络错误", toast());
            // Offline, the city falls back to 杭州市 instead of the Shanghai location that was set.
            waitUntil(() -> "杭州市".equals(text(R.id.tvCity)));
        } finally {
            network(true);
        }

        // the device reports no network, yet the server answers: cached and fresh data make one grid
        main.pause().stop().destroy();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        String cached = " " + cache.getAsString("home"); // told apart from the copy a fresh answer stores
        cache.put("home", cached);
        // Clearing the active network info makes the device report offline while the API address
        // still answers.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startHome();
        // A change in the cache entry shows a fresh answer arrived. The grid still holds 14 items
        // afterwards, so cached and fresh data are not stacked.
        waitUntil(() -> !cached.equals(cache.getAsString("home")));
        idle();
        assertEquals(14, grid.getAdapter().getItemCount());
    }
}
