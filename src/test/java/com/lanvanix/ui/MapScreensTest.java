/*
 * Tests the car-location, driving-track and service-site screens, each opened by tapping its
 * home-screen label after login. Each screen is started from the intent the previous screen fired,
 * and the test waits for asynchronously loaded markers or list rows before asserting. The
 * service-site test also registers a fake map-app package before starting, so that the navigate
 * button has an installed app to target.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lanvanix.R;
import com.lanvanix.ui.activity.LocationActivity;
import com.lanvanix.ui.activity.ServiceActivity;
import com.lanvanix.ui.activity.TrackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocationActivity, TrackActivity, and ServiceActivity + ServiceSiteFragment (list, search, route, navigate). */
public class MapScreensTest extends HomeTestBase {

    @Test
    public void locationAndTrackOfTheCar() {
        login();
        startHome();
        tap("车辆定位");
        // The home screen only fires an intent, so the test starts the screen itself from the
        // intent that main recorded.
        LocationActivity location = start(LocationActivity.class, nextStarted(main.get()));
        AMap map = location.<MapView>findViewById(R.id.mapView).getMap();
        // Markers arrive after an asynchronous load, so the test waits for exactly one marker
        // before reading its position.
        waitUntil(() -> map.getMapScreenMarkers().size() == 1);
        LatLng at = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(30.2741, at.latitude, 1e-6);
        assertEquals(120.1551, at.longitude, 1e-6);
        // The camera must be centred on the marker, checked by latitude, and at zoom 15 with no
        // tolerance.
        assertEquals(at.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(15, map.getCameraPosition().zoom, 0);

        tap("行驶轨迹");
        TrackActivity track = start(TrackActivity.class, nextStarted(main.get()));
        RecyclerView list = track.findViewById(R.id.recyclerView);
        // The track list is filled asynchronously, and the test expects exactly 5 rows before
        // checking the first address.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("杭州市西湖区文三路123号", ((TextView) item(list, 0).findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void serviceSitesSearchRouteAndNavigate() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        // Registers the package with Robolectric's package manager so that the app finds it
        // installed; the navigate intent is later asserted to target this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        login();
        startHome();
        tap("服务网点");
        ServiceActivity activity = start(ServiceActivity.class, nextStarted(main.get()));
        assertEquals("服务网点", activity.<TextView>findViewById(R.id.titlebar_tv_left).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        activity.<EditText>findViewById(R.id.etSearch).setText("江南大道");
        // No wait here: the filter is expected to apply as soon as the text changes, cutting the 3
        // sites to 1.
        assertEquals(1, list.getAdapter().getItemCount());

        item(list, 0).performClick();
        AMap map = activity.<MapView>findViewById(R.id.mapView).getMap();
        // Clicking a site leaves two markers on the map, and marker 0 is expected at the same
        // latitude the location screen showed.
        assertEquals(2, map.getMapScreenMarkers().size());
        assertEquals(30.2741, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

        item(list, 0).findViewById(R.id.tvNavigate).performClick();
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // The destination address reaches the map app as the dname query parameter of the intent's
        // data URI.
        assertEquals("杭州市滨江区江南大道300号", nav.getData().getQueryParameter("dname"));
        activity.<EditText>findViewById(R.id.etSearch).setText("");
        // Clearing the search text brings back all 3 sites.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
