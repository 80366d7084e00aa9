/*
 * Shows a map and places a marker at the current user's location fetched from the server.
 * processLogic creates the map view, gets its map, zooms in and requests the location. On success,
 * a marker is placed and the camera is centred there. The lifecycle overrides forward each event
 * to the MapView, which needs them to run.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Track;

public class LocationActivity extends BaseActivity {

    @BindView(R.id.mapView)
    MapView mapView;
    /**
     * Assigned in processLogic before getLocation is called; the success callback relies on it
     * being set.
     */
    private AMap mAmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_location;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The MapView must get onCreate before getMap is used. The other lifecycle calls are
        // forwarded below to match.
        mapView.onCreate(savedInstanceState);
        mAmap = mapView.getMap();
        // Zoom is set before the location is known; changeLatLng later moves only the centre, so
        // level 15 is kept.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
        mAmap.moveCamera(cameraUpdate);
        getLocation();
    }

    private void getLocation() {
        // The request carries the current user's token; nothing is drawn until onSuccess runs.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getLocation(BaseApplication.getCurrentUser().token),
                new SubscriberCallBack<Track>() {
                    @Override
                    protected void onSuccess(Track track) {
                        LatLng latLng = new LatLng(track.lat, track.lng);
                        // Each successful response adds another marker and never removes earlier
                        // ones.
                        mAmap.addMarker(new MarkerOptions().position(latLng));
                        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before super.onDestroy, the reverse of resume and pause, where
        // super runs first.
        mapView.onDestroy();
        super.onDestroy();
    }
}
