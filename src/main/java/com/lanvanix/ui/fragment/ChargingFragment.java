/*
 * Shows stations on an AMap map around the user's location, with each station's count of 60V
 * batteries, and the user's own battery level next to a scan button. Each time the fragment
 * becomes visible, initMap sets up the map and its listeners once per view and then starts
 * location updates. Each location update (currentLocation) fetches the station list and redraws
 * the markers. Tapping a station marker sets currentMarker and currentStation and starts two
 * requests: a station detail request that fills the bottom panel and a ride route search whose
 * callback adds a snippet and draws the route. The scan button opens ScanActivity only after
 * getBatteryInfo has stored a BatteryInfo.
 */
package com.lanvanix.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.BatteryInfo;
import com.lanvanix.model.ChargeInfo;
import com.lanvanix.model.StationInfo;
import com.lanvanix.ui.activity.ScanActivity;
import com.lanvanix.utils.CommonUtil;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.MapHelper;
import com.lanvanix.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargingFragment extends BaseFragment {
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tvNavigate)
    TextView tvNavigate;
    private AMap mAmap;
    /**
     * Replaced as a whole on each successful getData; showMarkers draws one marker per entry.
     */
    private List<StationInfo> stations;
    /**
     * The station marker tapped last. The route callback writes its snippet, and the location
     * listener skips refreshing while its info window is open.
     */
    private Marker currentMarker;
    /**
     * Set by the location listener. Markers that carry a StationInfo are only added by
     * showMarkers, which runs only after a location has arrived, so the tap handler and
     * getStationInfo see this set.
     */
    private Location currentLocation;
    private RouteSearch routeSearch;
    private Gson gson = new Gson();
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.relBatteryInfo)
    RelativeLayout relBatteryInfo;
    @BindView(R.id.tvSite)
    TextView tvSite;
    @BindView(R.id.tvBatteryCount)
    TextView tvBatteryCount;
    /**
     * Set only by the marker tap handler; the navigate click reads its address and coordinates.
     */
    private StationInfo currentStation;
    private MapHelper mapHelper;
    /**
     * The single route line on screen; showPath removes the previous one before drawing the next.
     */
    private Polyline polyline;
    @BindView(R.id.ivScan)
    ImageView ivScan;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.llScan)
    LinearLayout llScan;
    private BatteryInfo batteryInfo;

    private int type = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charging;
    }

    @Override
    protected void processLogic() {
        // Registration lets onEvent receive Integer events posted on the default bus.
        EventBus.getDefault().register(this);
        mapHelper = new MapHelper(mContext);
    }

    @Override
    protected void setListener() {
    }

    /**
     * The null check means the map, RouteSearch and listeners are created once per view;
     * location() still runs on every call, so the location style and listener are applied again
     * each time the fragment becomes visible.
     */
    private void initMap() {
        if (mAmap == null) {
            // A null bundle means no saved map state is restored.
            mapView.onCreate(null);
            mAmap = mapView.getMap();

            routeSearch = new RouteSearch(mContext);
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

            mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Only the user's own position marker from showMarkers has no attached object;
                    // returning true consumes its tap so no info window opens.
                    if (marker.getObject() == null) {
                        return true;
                    }
                    // Hidden until the detail request answers and showStationDetail shows it again
                    // with the new station's data.
                    relBatteryInfo.setVisibility(View.GONE);

                    currentMarker = marker;
                    StationInfo station = (StationInfo) marker.getObject();
                    currentStation = station;
                    getStationInfo(marker, station);

                    // Builds a ride route from the current location to the station's coordinates
                    // after MapHelper.BD2GCJ; the result arrives asynchronously in
                    // onRideRouteSearched.
                    LatLonPoint startPoint = new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
                    LatLng center = new LatLng(station.zdwd, station.zdjd);
                    LatLng newpoint = MapHelper.BD2GCJ(center);
                    LatLonPoint endPoint = new LatLonPoint(newpoint.latitude, newpoint.longitude);

                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                    routeSearch.calculateRideRouteAsyn(query);
                    return true;
                }
            });

            mAmap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    relBatteryInfo.setVisibility(View.GONE);
                    if (currentMarker != null) {
                        currentMarker.hideInfoWindow();
                    }
                }
            });

            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                    // 1000 is the AMap success code
                    if (errorCode == 1000) {
                        // The snippet uses only the first path: a 2500 m path gives 2500 / 1000.0F
                        // = 2.5, so the text reads "骑行:2.5km" followed by the formatted duration.
                        if (rideRouteResult.getPaths().size() > 0) {
                            RidePath ridePath = rideRouteResult.getPaths().get(0);
                            currentMarker.setSnippet(String.format("骑行:%skm 用时:%s", ridePath.getDistance() / 1000.0F, TimeUtil.formatSeconds(ridePath.getDuration())));
                            currentMarker.showInfoWindow();
                            // Draws every returned path and moves the camera to fit it.
                            showPath(rideRouteResult);
                        }
                    } else {
                        Logger.i("onRideRouteSearched-" + errorCode);
                    }
                }
            });
        }
        location();
    }

    /**
     * Sends the station code and the current coordinates. On success it fills the detail panel and
     * rebuilds the tapped marker's icon from the fresh count.
     */
    private void getStationInfo(Marker marker, StationInfo station) {
        Map<String, Object> map = new HashMap<>();
        map.put("zddm", station.zddm);
        map.put("lat", currentLocation.getLatitude());
        map.put("lon", currentLocation.getLongitude());
        rxjavaClient.addSubscription(AppClient.getApiService().getSiteInfo(map), new SubscriberCallBack<Map>() {
            @Override
            protected void onSuccess(Map result) {
                // The response is a raw Map, so its data entry is turned back into JSON and parsed
                // again as StationInfo.
                StationInfo stationInfo = gson.fromJson(gson.toJson(result.get("data")), StationInfo.class);

                showStationDetail(stationInfo);
                View view = View.inflate(mContext, R.layout.view_marker, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(mContext, 45), ViewGroup.LayoutParams.MATCH_PARENT));
                TextView tvCount = view.findViewById(R.id.tvCount);
                tvCount.setText("" + stationInfo.full_count_60);
                // Unlike showMarkers, this path sets the count view visible explicitly.
                tvCount.setVisibility(View.VISIBLE);
                LatLng center = new LatLng(station.zdwd, station.zdjd);
                LatLng newpoint = MapHelper.BD2GCJ(center);
                MarkerOptions options = new MarkerOptions().position(newpoint).title(stationInfo.zdmc).icon(BitmapDescriptorFactory.fromView(view));
                // setMarkerOptions replaces all of the marker's options. If the route callback has
                // already set a snippet, it is copied over so the distance and time stay. If the
                // route arrives later, its callback sets the snippet on this same marker.
                String snippet = marker.getSnippet();
                if (!TextUtils.isEmpty(snippet)) {
                    options.snippet(snippet);
                }
                marker.setMarkerOptions(options);
            }
        });
    }

    /**
     * Fills the address and a coloured count line: with 3 full 60V and 5 full 48V batteries the
     * text reads "60V:3块 48V:5块", with 3 in green and 5 in red, and then shows the panel.
     */
    private void showStationDetail(StationInfo stationInfo) {
        tvSite.setText(stationInfo.zddz);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("60V:");
        SpannableString count60 = new SpannableString("" + stationInfo.full_count_60);
        count60.setSpan(new ForegroundColorSpan(Color.GREEN), 0, count60.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(count60);
        builder.append("块 48V:");

        SpannableString count48 = new SpannableString("" + stationInfo.full_count_48);
        count48.setSpan(new ForegroundColorSpan(Color.RED), 0, count48.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(count48);
        builder.append("块");
        tvBatteryCount.setText(builder);
        relBatteryInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the polyline points of every step of every path into one list, draws it 20 px wide,
     * and fits the camera to those points with a 200 px padding.
     */
    private void showPath(RideRouteResult rideRouteResult) {
        if (polyline != null) {
            polyline.remove();
        }
        List<RidePath> paths = rideRouteResult.getPaths();
        List<LatLng> points = new ArrayList<>();
        for (RidePath path : paths) {
            List<RideStep> steps = path.getSteps();
            for (RideStep step : steps) {
                List<LatLonPoint> latLonPoints = step.getPolyline();
                for (LatLonPoint point : latLonPoints) {
                    points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        polyline = mAmap.addPolyline(new PolylineOptions().addAll(points).width(20).color(getResources().getColor(R.color.blue_ali)));

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i));
        }
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
    }

    /**
     * The style asks for updates every 2000 ms with location type 1 and turns on the built-in
     * my-location button. The listener feeds currentLocation and the station refresh.
     */
    private void location() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(1);
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.getUiSettings().setMyLocationButtonEnabled(true);
        mAmap.setMyLocationEnabled(true);
        mAmap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Every location update, about every 2000 ms per the style interval, refetches the
                // whole station list. It then redraws all markers through showMarkers, unless a
                // station's info window and route are shown, which stay until the map is tapped.
                currentLocation = location;
                if (currentMarker == null || !currentMarker.isInfoWindowShown()) {
                    getData();
                }
            }
        });
    }

    /**
     * The token is sent with longitude before latitude, in that argument order.
     */
    private void getData() {
        rxjavaClient.addSubscription(AppClient.getApiService().getStationList(BaseApplication.getCurrentUser().token,
                currentLocation.getLongitude(), currentLocation.getLatitude()), new SubscriberCallBack<ChargeInfo>() {

            @Override
            protected void onSuccess(ChargeInfo chargeInfo) {
                stations = chargeInfo.data;
                showMarkers();
            }
        });
    }

    /**
     * clear() removes every marker and line, including the route polyline and the tapped marker.
     * The own-position marker is added again without an object, and each station marker gets its
     * StationInfo so that taps can resolve it.
     */
    private void showMarkers() {
        mAmap.clear();

        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        mAmap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.main_service_point1)));
        for (int i = 0; i < stations.size(); i++) {
            StationInfo info = stations.get(i);
            LatLng center = new LatLng(info.zdwd, info.zdjd);
            // Station coordinates are stored as zdwd/zdjd and always pass through MapHelper.BD2GCJ
            // before being placed on this map, both here and in the tap and detail handlers.
            LatLng newpoint = MapHelper.BD2GCJ(center);

            View view = View.inflate(mContext, R.layout.view_marker, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(mContext, 45), ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tvCount = view.findViewById(R.id.tvCount);
            tvCount.setText("" + info.full_count_60);
            MarkerOptions options = new MarkerOptions().position(newpoint).title(info.zdmc).icon(BitmapDescriptorFactory.fromView(view));

            Marker marker = mAmap.addMarker(options);
            marker.setObject(info);
        }
    }

    /**
     * Copies the resource bitmap and draws the given text on it at x 17 with baseline y 35, in 22
     * px text in the blue colour.
     */
    private Bitmap getMyBitmap(String pm) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.main_service_point2).getBitmap();
        Bitmap copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(copy);
        // 创建画笔
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(22);
        paint.setColor(getResources().getColor(R.color.blue));

        canvas.drawText(pm, 17, 35, paint); // 设置bitmap上面的文字位置

        return copy;
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Runs each time the fragment becomes visible: it refreshes the city label, makes sure the map
     * is set up and fetches the battery info again, so the scan button reflects the latest
     * response.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        tvCity.setText(GlobalParams.city);
        initMap();
        getBatteryInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a map that initMap has created gets the lifecycle calls.
        if (mAmap != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAmap != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // The next view gets its own map, which initMap creates and sets up again.
        mAmap = null;
        super.onDestroyView();
    }

    /**
     * Passes the station's address and its unconverted zdwd/zdjd coordinates to
     * MapHelper.selectMap.
     */
    @OnClick({R.id.tvNavigate})
    public void onClick() {
        mapHelper.selectMap(currentStation.zddz, currentStation.zdwd, currentStation.zdjd);
    }

    /**
     * A toast replaces navigation while no battery info is stored; otherwise the stored
     * BatteryInfo goes to ScanActivity as the "battery" extra.
     */
    @OnClick(R.id.llScan)
    public void scan() {
        if (batteryInfo == null) {
            showToast("当前无电池信息");
            return;
        }
        Intent intent = new Intent(mContext, ScanActivity.class);
        intent.putExtra("battery", batteryInfo);
        startActivity(intent);
    }

    /**
     * On success the result is stored; on failure the stored value is cleared, so a failed refresh
     * also disables the scan flow and resets the icon.
     */
    private void getBatteryInfo() {
        rxjavaClient.addSubscription(AppClient.getApiService().getBatteryInfo(BaseApplication.getCurrentUser().token), new SubscriberCallBack<BatteryInfo>() {
            @Override
            protected void onSuccess(BatteryInfo batteryInfo) {
                ChargingFragment.this.batteryInfo = batteryInfo;
                setBatteryInfo(ChargingFragment.this.batteryInfo);
            }

            @Override
            protected void onFailure(ResultResponse<BatteryInfo> resultResponse) {
                super.onFailure(resultResponse);
                ChargingFragment.this.batteryInfo = null;

                setBatteryInfo(ChargingFragment.this.batteryInfo);
            }
        });
    }

    /**
     * With data, it shows the no-line scan icon and "电量" followed by soc on the next line; with
     * null, it shows the plain icon and empty text.
     */
    private void setBatteryInfo(BatteryInfo batteryInfo) {
        if (batteryInfo != null) {
            ivScan.setImageResource(R.drawable.ic_scan_noline);
            tvBattery.setText("电量\n" + batteryInfo.soc);
        } else {
            ivScan.setImageResource(R.drawable.ic_scan);
            tvBattery.setText("");
        }
    }

    /**
     * Called for Integer events on the default EventBus while this fragment is registered.
     */
    @Subscribe
    public void onEvent(Integer code) {
        code.intValue();
    }

    private void showBatteryDialog(int visible) {
    }
}
