/*
 * Shows service sites in a list beside a map and helps the user reach one. With type 2 the list
 * holds nearby stations, reloaded from the server on every location fix once the map starts in
 * onVisible(). With any other type the city's sites load once, the search box shows, and the top
 * bar and scan area are hidden. Tapping a row draws the user, the site and a line between them,
 * while child taps open navigation or a battery dialog. Each time the fragment becomes visible it
 * fetches the user's battery again, and that result drives the scan button.
 */
package com.lanvanix.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.BatteryInfo;
import com.lanvanix.model.ChargeInfo;
import com.lanvanix.model.ServiceSite;
import com.lanvanix.model.StationInfo;
import com.lanvanix.ui.activity.ScanActivity;
import com.lanvanix.ui.adapter.ServiceSiteAdapter;
import com.lanvanix.utils.AMapUtils;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceSiteFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.tvNavigate)
    TextView tvNavigate;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    private ServiceSiteAdapter adapter;
    /**
     * The list given to the adapter; search() clears and refills it from sites.
     */
    private List<ServiceSite> data = new ArrayList<>();
    private AMap mAmap;
    /**
     * Null until the first location fix. Row taps are ignored until then, and the type 2 request
     * reads its coordinates from here.
     */
    private Location currentLocation;
    /**
     * Last site picked by a row or child tap, used later by the navigate button and by the
     * dialog's positive button.
     */
    private ServiceSite site;
    private MapHelper mapHelper;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.llScan)
    LinearLayout llScan;
    /**
     * Full list from the last load, which search() filters into data. In type 2 it is built with
     * one entry per station in the order of stations, so an index in one names the same station in
     * the other.
     */
    private List<ServiceSite> sites;
    private BatteryInfo batteryInfo;
    @BindView(R.id.ivScan)
    ImageView ivScan;
    // 2 = nearby stations around the current location; other values list the sites of the city
    private int type = 2;
    private List<StationInfo> stations;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charging1;
    }

    @Override
    protected void processLogic() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 2);
        }
        // Type 2 waits for a location fix, and updates only start after initMap() runs in
        // onVisible(). Other types request their data at once.
        if (type != 2){
            getData();
            hideView();
            initMap();
        }
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new ServiceSiteAdapter(data, type);
        adapter.bindToRecyclerView(recyclerView);
        mapHelper = new MapHelper(mContext);
    }
    /**
     * Used only for types other than 2.
     */
    private void hideView() {
        etSearch.setVisibility(View.VISIBLE);
        llTop.setVisibility(View.GONE);
        llScan.setVisibility(View.GONE);
    }
    private void initMap(){
        // The map is created once per view. location() still runs on every call and sets the style
        // and listener again.
        if (mAmap == null) {
            mapView.onCreate(null);
            mAmap = mapView.getMap();
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        location();
    }

    private void location() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location updates are requested every 2000 ms.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(1);
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setMyLocationEnabled(true);

        mAmap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                currentLocation = location;
                // So in type 2 the nearby list is requested again on every update, about every two
                // seconds.
                if (type == 2){
                    getData();
                }
            }
        });
    }

    private void getData() {
        if (type != 2){
            rxjavaClient.addSubscription(AppClient.getApiService().getAreaList(GlobalParams.cityId, type), new SubscriberCallBack<List<ServiceSite>>() {
                @Override
                protected void onSuccess(List<ServiceSite> list) {
                    sites = list;
                    // Appends rather than replaces; the city list is requested only from
                    // processLogic.
                    adapter.addData(sites);
                }
            });
        }else {
            rxjavaClient.addSubscription(AppClient.getApiService().getStationList(BaseApplication.getCurrentUser().token, currentLocation.getLongitude(), currentLocation.getLatitude()), new SubscriberCallBack<ChargeInfo>() {
                @Override
                protected void onSuccess(ChargeInfo info) {
                    // stations keeps the raw records, which the battery dialog reads.
                    stations = info.data;
                    sites = new ArrayList<>();
                    for (StationInfo station : stations) {
                        ServiceSite site = new ServiceSite();
                        site.name = station.zdmc;
                        site.address = station.zddz;
                        // Coordinates become strings by concatenation, so a value such as 120.15
                        // becomes "120.15".
                        site.longitude = "" + station.zdjd;
                        site.latitude = "" + station.zdwd;
                        site.distance = station.distance;
                        sites.add(site);
                    }
                    // the list is reloaded on every location update, so it replaces the old entries
                    adapter.replaceData(sites);
                }
            });
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs on each switch to visible: initMap() also enables location updates, and the battery
        // is fetched again.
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

    @Override
    protected void setListener() {
        // Item taps read data, the same list the adapter shows, so position matches the visible,
        // possibly filtered, row.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (currentLocation == null) {
                    return;
                }
                site = data.get(position);
                // Only the site's coordinates pass through MapHelper.BD2GCJ; the user's fix is
                // used unchanged.
                LatLng latLng = MapHelper.BD2GCJ(new LatLng(site.getLatitude(), site.getLongitude()));
                LatLng loc = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // Clearing first keeps only the latest pair of markers and a single line on the
                // map.
                mAmap.clear();
                MarkerOptions userMarker = new MarkerOptions().position(loc);
                mAmap.addMarker(userMarker);

                MarkerOptions siteMarker = new MarkerOptions().position(latLng);
                mAmap.addMarker(siteMarker);

                List<LatLng> points = new ArrayList<LatLng>();
                points.add(loc);
                points.add(latLng);
                mAmap.addPolyline((new PolylineOptions())
                        .addAll(points)
                        .geodesic(true)
                        .width(10)
                        .color(getResources().getColor(R.color.blue_ali)));

                // The camera fits both points with 100 px of padding.
                LatLngBounds bounds = AMapUtils.createBounds(currentLocation.getLatitude(),
                        currentLocation.getLongitude(), latLng.latitude, latLng.longitude);
                mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        });
        // A tap on tvNavigate opens the map choice for the site. A tap on any other child view
        // opens the battery dialog for that row's station, found by the site's place in sites,
        // since a search leaves data a filtered list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                site = data.get(position);
                if (view.getId() == R.id.tvNavigate){
                    mapHelper.selectMap(site.address, site.getLatitude(), site.getLongitude());
                }else {
                    showBatteryDialog(sites.indexOf(site));
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke.
                search(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * position is an index into stations, which the caller takes from sites.indexOf(site). The two
     * item lines list counts of full and charging batteries for 48V and 60V. The negative button
     * only closes the dialog, and the positive one starts navigation to site.
     */
    private void showBatteryDialog(int position) {
        StationInfo info = stations.get(position);
        String[] items = new String[]{
                "满电  48V " + info.full_count_48 + "块  60V " + info.full_count_60 + "块",
                "充电  48V " + info.not_full_count_48 + "块  60V " + info.not_full_count_60 + "块"
        };
        new AlertDialog.Builder(mContext)
                .setTitle(info.zdmc)
                .setItems(items, null)
                .setNegativeButton("确定", null)
                .setPositiveButton("导航", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mapHelper.selectMap(site.address, site.getLatitude(), site.getLongitude());
                    }
                }).show();
    }

    private void search(CharSequence s) {
        // Does nothing until a list has loaded, leaving data untouched.
        if (sites == null || sites.size() == 0){
            return;
        }
        data.clear();
        // An empty query restores all sites. Otherwise a site stays when its address contains the
        // text, case-sensitively, so "North" keeps "12 North Rd" but "north" does not.
        if (TextUtils.isEmpty(s)) {
            data.addAll(sites);
        } else {
            for (ServiceSite site : sites) {
                if (site.address.contains(s)) {
                    data.add(site);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvNavigate)
    public void onClick() {
        // site stays null until a row or child has been tapped.
        if (site == null) {
            showToast("请选择一个换电柜");
            return;
        }

        mapHelper.selectMap(site.address, site.getLatitude(), site.getLongitude());
    }

    @OnClick(R.id.llScan)
    public void scan(){
        // batteryInfo comes from the last getBatteryInfo() call and is null after a failed one.
        if (batteryInfo == null){
            showToast("当前无电池信息");
            return;
        }
        Intent intent = new Intent(mContext, ScanActivity.class);
        // BatteryInfo travels to the scan screen as an Intent extra under "battery".
        intent.putExtra("battery", batteryInfo);
        startActivity(intent);
    }

    /**
     * Sends only the current user's token. Success and failure both update the scan button.
     */
    private void getBatteryInfo() {
        rxjavaClient.addSubscription(AppClient.getApiService().getBatteryInfo(BaseApplication.getCurrentUser().token),
                new SubscriberCallBack<BatteryInfo>() {
                    @Override
                    protected void onSuccess(BatteryInfo batteryInfo) {
                        // The parameter shadows the field, hence the qualified assignment. In
                        // onFailure, batteryInfo names the field itself.
                        ServiceSiteFragment.this.batteryInfo = batteryInfo;
                        setBatteryInfo(batteryInfo);
                    }

                    @Override
                    protected void onFailure(ResultResponse<BatteryInfo> response) {
                        super.onFailure(response);
                        batteryInfo = null;
                        setBatteryInfo(batteryInfo);
                    }
                });
    }

    private void setBatteryInfo(BatteryInfo batteryInfo) {
        // A known battery switches the scan icon and shows the soc value on a second line. Null
        // restores the plain icon and empties the text.
        if (batteryInfo != null) {
            ivScan.setImageResource(R.drawable.ic_scan_noline);
            tvBattery.setText("电量\n" + batteryInfo.soc);
        }else {
            ivScan.setImageResource(R.drawable.ic_scan);
            tvBattery.setText("");
        }
    }

    @Subscribe
    public void onEvent(Integer type) {
        type.intValue();
    }
}
