package com.lanvanix.ui;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.AppTestBase;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** Steps shared by the home-screen tests: open the home tab, read and tap its grid, pick the current car. */
abstract class HomeTestBase extends AppTestBase {
    protected ActivityController<MainActivity> main;
    protected HomeFragment home;
    protected RecyclerView grid;

    /** Opens MainActivity (it starts on the home tab) for the current user and waits for the home grid. */
    protected MainActivity startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        grid = home.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter().getItemCount() > 10);
        return main.get();
    }

    /** Waits for the home header to show this plate. */
    protected void waitForCar(String plate) {
        waitUntil(() -> plate.equals(text(R.id.tvCar)));
    }

    /** A view of the banner header (tvCity, tvCar, tvRefresh, banner). */
    protected View header(int id) {
        return row(0).findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) header(id)).getText().toString();
    }

    /** The grid row (tile or title) named so. */
    protected View row(String name) {
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
            View v = row(i);
            TextView t = v.findViewById(v.findViewById(R.id.name) != null ? R.id.name : R.id.tvTitle);
            if (name.contentEquals(t.getText())) return v;
        }
        throw new AssertionError("no home item " + name);
    }

    protected void tap(String name) {
        row(name).performClick();
        idle();
    }

    private View row(int i) {
        return item(grid, i);
    }

    /** The laid-out view of a list's item, scrolled into sight. */
    protected static View item(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Points the app at a closed loopback port (no network) or back at the stub server. */
    protected static void network(boolean up) throws IOException {
        if (up) {
            System.setProperty("lanvanix.api", "http://127.0.0.1:" + server.port() + "/api/");
            return;
        }
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("lanvanix.api", "http://127.0.0.1:" + s.getLocalPort() + "/api/");
        }
    }

    /** Makes the seeded user's car current as the server's "设为当前" does (own cars via mycardata). */
    protected static void useCar(int carId, boolean own) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getCurrentUser().token);
        map.put("carid", carId);
        map.put("type", 10);
        AppClient.getApiService().carOperate(map, own ? "mycardata" : "cardatanew").toBlocking().first();
    }
}
