/*
 * Runs the home screen: it shows a banner and a function grid built from home data, and it sends
 * vehicle commands either over the network or over Bluetooth through one of two vehicle SDKs.
 * processLogic builds the grid, starts a one-shot location fix and, when the user's auto setting
 * is on, a polling loop; onResume fetches the vehicle through getCar, and setCarNum then chooses
 * the control path (controlType) and the SDK (carType) and builds the Xiaoan client. A tap on a
 * function stores its type in the type field and goes through control, which either calls
 * controlByNetwork or connects and then calls controlByBluetooth. The flags connected, tryConnect,
 * tryOpen and replied are shared between these methods, the SDK listener callbacks and the timeout
 * timers, so each path depends on the order in which they are set and cleared. Home data, the
 * vehicle and the emergency protocol are cached and reread when the network is down or the vehicle
 * request fails.
 */
package com.lanvanix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.orhanobut.logger.Logger;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Banner;
import com.lanvanix.model.CarNum;
import com.lanvanix.model.City;
import com.lanvanix.model.CityWrapper;
import com.lanvanix.model.Func;
import com.lanvanix.model.HomeData;
import com.lanvanix.service.BluetoothService;
import com.lanvanix.ui.activity.LocationActivity;
import com.lanvanix.ui.activity.NoticeActivity;
import com.lanvanix.ui.activity.ScanActivity;
import com.lanvanix.ui.activity.SelectCityActivity;
import com.lanvanix.ui.activity.ServiceActivity;
import com.lanvanix.ui.activity.TrackActivity;
import com.lanvanix.ui.adapter.FuncAdapter;
import com.lanvanix.ui.adapter.RoundImageHolderView;
import com.lanvanix.ui.view.LoadingDialog;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.CommonUtil;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.FileUtils;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.SPUtils;
import com.lanvanix.utils.ToastUtils;
import com.tbit.tbitblesdk.Bike.TbitBle;
import com.tbit.tbitblesdk.Bike.model.BikeState;
import com.tbit.tbitblesdk.Bike.services.command.callback.SimpleCommonCallback;
import com.tbit.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;
import com.xiaoantech.sdk.XiaoanBleApiClient;
import com.xiaoantech.sdk.XiaoanBleManager;
import com.xiaoantech.sdk.ble.model.BleError;
import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.ble.scanner.ScanResult;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;
import com.xiaoantech.sdk.listeners.ScanResultCallback;
import com.xiaoantech.sdk.utils.BleCmd;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements ScanResultCallback only so the fragment can be passed to the Xiaoan client builder as
 * its scan callback; scan results themselves are ignored.
 */
public class HomeFragment extends BaseFragment implements ScanResultCallback {
    private FuncAdapter adapter;
    /**
     * Backing list of the function grid, handed to FuncAdapter; index 0 is always the
     * vehicle-control item that buildData keeps when it rebuilds the rest.
     */
    private List<Func> data = new ArrayList<>();
    /**
     * Banner header view, inflated once and attached to the adapter on the first initBanner call.
     */
    private View header;
    ConvenientBanner banner;
    TextView tvCity, tvRefresh;
    TextView tvCar;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = new MyLocationListener();
    private XiaoanBleApiClient apiClient;
    private Dialog loadingDialog;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Command code of the pending control action, for example "jimifireup"; read by
     * controlByNetwork, controlByBluetooth, submitLog and onDeviceReady.
     */
    private String type;
    /**
     * Set when control starts a Xiaoan connection so onDeviceReady sends the pending command;
     * cleared once the command is sent or when the connect timeout fires.
     */
    private boolean tryConnect;
    /**
     * Bluetooth link state, written by the Xiaoan listener, by the Tbit connect callback, and by
     * TbitBle.isConnected before Tbit commands.
     */
    private boolean connected = false;
    /**
     * Set false before each Bluetooth command and true by either SDK result callback; the 3 s
     * control timer reports a timeout only while it is still false.
     */
    private boolean replied = false;
    private Subscription controlSubscription;
    private Gson gson = new Gson();
    /**
     * 1 sends commands through the network API, 2 over Bluetooth; set from the vehicle's car_type
     * and forced to 1 while the user has refused Bluetooth.
     */
    private int controlType = 1;
    /**
     * Copy of car_type: 1 selects the Xiaoan client (apiClient), 2 selects TbitBle.
     */
    private int carType = 1;
    private BleCmd bleCmd;
    private XiaoanBleManager bleManager;
    /**
     * True once the user has switched off, or refused, Bluetooth control; setCarNum then keeps
     * controlType at 1 even after the vehicle is reloaded.
     */
    private boolean rejected = false;
    private CarNum carNum;
    /**
     * Function tapped last, so control can be retried after the Bluetooth-enable request with code
     * 1 returns OK.
     */
    private Func selected;
    private String city;
    private CityWrapper cityWrapper;
    /**
     * HTML text of the emergency-mode agreement; null until fetched or read from the cache, in
     * which case showHintDialog fetches it before showing the dialog.
     */
    private String emergeProtocol;
    /**
     * Set by onActivityResult so that the next onResume skips the car fetch and reconnect once.
     */
    private boolean requestResult = false;
    private Handler handler = new Handler();
    /**
     * Set by stopAutoTimer so that a checkRunnable run that is already posted, or posted later
     * from a status callback, exits without rescheduling.
     */
    private boolean stopAuto = false;
    private boolean connecting = false;
    private int count = 0;
    private int counting = 0;
    /**
     * Recent RSSI magnitudes (absolute values) used by onReadRemoteRssi to spot a phone
     * approaching the vehicle; after each reading it holds at most five entries.
     */
    private List<Integer> rssi = new ArrayList<>();
    private static final int RSSI_MAX = 80;
    private static final int RSSI_MIN = 80;
    /**
     * Minimum magnitude drop, against the last or the one before last reading, that counts as a
     * real approach.
     */
    private static final int BIAS = 15;
    /**
     * Poll period in milliseconds of checkRunnable and the wait before its first run.
     */
    private static final long DELAY = 5000;
    /**
     * Auto mode flag, stored per username in SPUtils; enables the RSSI-based unlock, the reconnect
     * polling and the lock timer that runs after a disconnect.
     */
    private boolean autoControl = false;
    private boolean tryOpen;
    /**
     * Pending one-minute network lock after a disconnect in auto mode; cancelled on reconnect,
     * when auto mode is switched off, and in onDestroy.
     */
    private Subscription lockSubscription;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onResult(ScanResult scanResult) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Setup runs in this order: grid and adapter, home data and location requests, then the cached
     * data when offline, so the grid has content without a network. The Bluetooth adapter is
     * fetched before the auto setting is checked, because that branch reads it.
     */
    @Override
    protected void processLogic() {
        EventBus.getDefault().register(this);

        header = View.inflate(mContext, R.layout.header_banner, null);
        banner = header.findViewById(R.id.banner);
        tvCity = header.findViewById(R.id.tvCity);
        tvCar = header.findViewById(R.id.tvCar);
        tvRefresh = header.findViewById(R.id.tvRefresh);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manager);
        Func func = new Func(2);

        func.name = "车辆控制";
        func.type = "1";
        data.add(func);
        adapter = new FuncAdapter(data);
        adapter.bindToRecyclerView(recyclerView);

        // Grid of four columns: position 0 always takes a full row, whether it is the banner
        // header or, before the header is attached, the vehicle-control item. Other positions
        // subtract the header count to index data; items whose t is 2 span all four columns and
        // every other item takes one cell.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                } else if (data.get(position - adapter.getHeaderLayoutCount()).t == 2) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        getData();
        startLocation();
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            loadOfflineData();
        }
        initBluetooth();
        // The auto setting is stored under the current username as key and defaults to false.
        autoControl = (Boolean) SPUtils.get(BaseApplication.getCurrentUser().username, false);
        if (autoControl) {
            if (!mBluetoothAdapter.isEnabled()) {
                FileUtils.writeLog("自启打开 蓝牙未打开");
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getActivity().startActivityForResult(intent, 99);
            }
            // The 2 s delay gives the car fetch from onResume, or the offline cache, time to set
            // carNum and apiClient; if either is still null then, startAutoTimer returns and no
            // polling starts.
            handler.postDelayed(() -> startAutoTimer(), 2000);
        }
    }

    /**
     * Restores the vehicle, the home data and the protocol from ACache under the keys "car",
     * "home" and "emergeProtocol"; missing or empty entries are skipped, so a first launch with no
     * network shows only the vehicle-control item.
     */
    private void loadOfflineData() {
        String carJson = ACache.get(mContext).getAsString("car");
        if (!TextUtils.isEmpty(carJson)) {
            setCarNum(gson.fromJson(carJson, CarNum.class));
        }

        String homeJson = ACache.get(mContext).getAsString("home");
        if (!TextUtils.isEmpty(homeJson)) {
            buildData(gson.fromJson(homeJson, HomeData.class));
        }
        emergeProtocol = ACache.get(mContext).getAsString("emergeProtocol");
    }

    /**
     * Releases the Xiaoan client, cancels the auto polling and any pending network lock, and stops
     * the location client if it still exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            apiClient.onDestroy();
        }
        stopAutoTimer();
        stopLockTimer();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }


    /**
     * Each resume refreshes the vehicle when online; offline, it only reconnects Bluetooth when
     * the vehicle uses Bluetooth control, the adapter is on and there is no link yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (requestResult) {
            requestResult = false;
            return;
        }
        if (CommonUtil.isNetworkAvailable(mContext)) {
            getCar();
        } else {
            if (controlType == 2) {
                if (carType == 2) {
                    // The Tbit SDK keeps its own link state, so connected is reread from it
                    // instead of relying on the Xiaoan listener.
                    connected = TbitBle.isConnected();
                }
                if (mBluetoothAdapter.isEnabled() && !connected) {
                    connectBluetooth();
                }
            }
        }
    }

    private void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void startLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Starts two independent requests: home data, cached as JSON and then rendered, and the
     * emergency protocol text, cached as a plain string.
     */
    private void getData() {
        rxjavaClient.addSubscription(AppClient.getApiService().getHomeInfo(), new SubscriberCallBack<HomeData>() {

            @Override
            protected void onSuccess(HomeData homeData) {
                ACache.get(mContext).put("home", new Gson().toJson(homeData));
                buildData(homeData);
            }
        });
        rxjavaClient.addSubscription(AppClient.getApiService().getEmergeProtocol(), new SubscriberCallBack<ResultData>() {

            @Override
            protected void onSuccess(ResultData result) {
                emergeProtocol = result.pageInfo;
                ACache.get(mContext).put("emergeProtocol", emergeProtocol);
            }
        });
    }

    /**
     * Fetches the user's vehicle with the current token and caches it before applying it. If the
     * IMEI or the Bluetooth key differs from the vehicle already held, the Xiaoan client is
     * destroyed and set to null so that setCarNum builds a new one for the new vehicle. On the
     * first load there is no previous vehicle, so both checks stay false.
     */
    private void getCar() {
        rxjavaClient.addSubscription(AppClient.getApiService().getCarNum(BaseApplication.getCurrentUser().token),
                new SubscriberCallBack<CarNum>() {
                    @Override
                    protected void onSuccess(CarNum carNum) {
                        ACache.get(mContext).put("car", gson.toJson(carNum));
                        boolean imeiChanged = false;
                        boolean keyChanged = false;
                        if ((carNum.car_imie != null) && (HomeFragment.this.carNum != null)) {
                            imeiChanged = !carNum.car_imie.equals(HomeFragment.this.carNum.car_imie);
                        }
                        if ((HomeFragment.this.carNum != null) && (carNum.yq_lanya != null)) {
                            keyChanged = !carNum.yq_lanya.equals(HomeFragment.this.carNum.yq_lanya);
                        }
                        if (imeiChanged || keyChanged) {
                            connected = false;
                            if (apiClient != null) {
                                apiClient.onDestroy();
                            }
                            apiClient = null;
                        }
                        setCarNum(carNum);
                        if (controlType == 2) {
                            if (carType == 2) {
                                connected = TbitBle.isConnected();
                            }
                            // After the vehicle is applied, a Bluetooth-controlled vehicle is
                            // connected in the background whenever the adapter is on and no link
                            // exists.
                            if (mBluetoothAdapter.isEnabled() && !connected) {
                                connectBluetooth();
                            }
                        }
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        // A failed request falls back to the cached vehicle and home data.
                        loadOfflineData();
                    }
                });
    }

    /**
     * Applies a vehicle: show == 1 displays the plate and the key-refresh button, any other value
     * shows a no-vehicle text. car_type 0 selects network control and any other value selects
     * Bluetooth, for example car_type 2 gives controlType 2 and carType 2. The control item's
     * bluetooth field takes car_type, or 100 while Bluetooth has been refused, and only that row
     * is redrawn.
     */
    private void setCarNum(CarNum carNum) {
        this.carNum = carNum;
        if (this.carNum.show == 1) {
            tvCar.setText(carNum.car_number);
            tvRefresh.setVisibility(View.VISIBLE);
        } else {
            tvCar.setText("暂无车辆");
            tvRefresh.setVisibility(View.GONE);
        }
        controlType = carNum.car_type == 0 ? 1 : 2;
        carType = carNum.car_type;
        data.get(0).bluetooth = carNum.car_type;
        if (rejected) {
            controlType = 1;
            data.get(0).bluetooth = 100;
        }

        adapter.notifyItemChanged(adapter.getHeaderLayoutCount());

        // The Xiaoan client is built once per vehicle, only for carType 1; getCar nulls it when
        // the vehicle changes so that this branch rebuilds it.
        if (apiClient == null && carType == 1) {
            XiaoanBleApiClient.Builder builder = new XiaoanBleApiClient.Builder(mContext)
                    .setReadRssiInterval(3000)
                    .setBleStateChangeListener(bleStateChangeListener)
                    .setScanResultCallback(this);
            // yq_lanya is used as the client's integer token and must hold an integer;
            // Integer.parseInt throws on any other text.
            if (!TextUtils.isEmpty(carNum.yq_lanya)) {
                builder.setToken(Integer.parseInt(carNum.yq_lanya));
            }
            apiClient = builder.build();

            try {
                // Reads two private fields of the built client by these exact names into
                // bleManager and bleCmd; if a field is not found, the stack trace is printed and
                // the field stays null.
                Field managerField = apiClient.getClass().getDeclaredField("Wwwwwwwwwwwwwwwwwwwwwwwwwwww");
                managerField.setAccessible(true);
                bleManager = (XiaoanBleManager) managerField.get(apiClient);
                Field cmdField = apiClient.getClass().getDeclaredField("Wwwwwwwwwwwwwwwwwwwwwwwwwww");
                cmdField.setAccessible(true);
                bleCmd = (BleCmd) cmdField.get(apiClient);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        // Only a positive volume overrides the global setting.
        if (carNum.volume > 0) {
            GlobalParams.setVolume(carNum.volume);
        }

    }

    /**
     * Rebuilds the grid from home data. It can run twice, once from the cache and once from the
     * network, so each run replaces everything after the control item. A positive delayTime
     * becomes the global countdown used by controlByNetwork, and the default city id is set before
     * selectCity may replace it with the located city.
     */
    private void buildData(HomeData homeData) {
        if (homeData.delayTime > 0) {
            GlobalParams.delayTime = homeData.delayTime;
        }
        cityWrapper = homeData.cityList;
        GlobalParams.cityId = homeData.cityList.defaultCity.id;
        selectCity();
        // Cached and fresh data can both arrive; each build replaces all but the vehicle-control
        // item.
        adapter.replaceData(new ArrayList<>(data.subList(0, 1)));
        adapter.addData(homeData.handleList);

        // Row order after the control item: handleList, the function-list title, modelList with t
        // forced to 3, then specialList.
        Func title = new Func(2);
        title.name = "功能列表";
        title.type = "2";
        // The title row carries the auto-mode switch: 1 when auto mode is on, 100 when it is off.
        title.bluetooth = (Boolean) SPUtils.get(BaseApplication.getCurrentUser().username, false) ? 1 : 100;
        adapter.addData(title);
        for (Func func : homeData.modelList) {
            func.t = 3;
        }
        adapter.addData(homeData.modelList);
        adapter.addData(homeData.specialList);
        initBanner(homeData.bannerList);
    }

    /**
     * The header is attached only once because initBanner runs on every buildData; banner pages
     * are reset each time, and the banner turns automatically only when there is more than one
     * page.
     */
    private void initBanner(final List<Banner> urlList) {
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(header);
        }
        banner.setPages(new CBViewHolderCreator<Holder>() {
            @Override
            public Holder createHolder() {
                return new RoundImageHolderView();
            }
        }, urlList);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
            }
        });
        if (urlList.size() > 1) {
            banner.startTurning(ConstantValue.VP_TURN_TIME);
        }
    }

    @Override
    protected void setListener() {
        // Items with t == 1 are vehicle functions chosen by type: location opens its screen,
        // "extremespeed" needs the emergency agreement first, and any other type goes to control.
        // Every other item opens a screen chosen by path, and an unknown path does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Func func = HomeFragment.this.data.get(position);
                selected = func;
                if (func.t == 1) {
                    if ("jimilocationuser".equals(func.type)) {
                        intent2Activity(LocationActivity.class);
                    } else if ("extremespeed".equals(func.type)) {
                        showHintDialog(func);
                    } else {
                        control(func);
                    }
                } else {
                    if ("notice/notice".equals(func.path)) {
                        intent2Activity(NoticeActivity.class);
                    } else if ("service/service".equals(func.path)) {
                        Intent intent = new Intent(mContext, ServiceActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    } else if ("maintain/maintain".equals(func.path)) {
                        Intent intent = new Intent(mContext, ServiceActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if ("test/test".equals(func.path)) {
                        intent2Activity(TrackActivity.class);
                    } else if ("mareturn".equals(func.path)) {
                        Intent intent = new Intent(mContext, ScanActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // The switch on the control item (type "1") chooses between Bluetooth (checked) and
        // network control and records a refusal in rejected; the switch on the title row turns
        // auto mode on or off.
        adapter.setOnBluetoothCheckedChangeListener(new FuncAdapter.OnBluetoothCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Func func, boolean checked) {
                if ("1".equals(func.type)) {
                    rejected = !checked;
                    controlType = checked ? 2 : 1;
                } else {
                    autoOn(checked);
                }
            }
        });
        // Builds the city picker list: a default label, the default city, a hot label, then the
        // other cities. The default city is removed from cityWrapper.normal itself, so it appears
        // only under its label.
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityWrapper == null) return;
                List<City> data = new ArrayList<>();
                City defaultLabel = new City();
                defaultLabel.name = "默认城市：";
                data.add(defaultLabel);
                data.add(cityWrapper.defaultCity);
                City hotLabel = new City();
                hotLabel.name = "热门城市：";
                data.add(hotLabel);
                cityWrapper.normal.remove(cityWrapper.defaultCity);
                data.addAll(cityWrapper.normal);
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                intent.putExtra("data", (Serializable) data);
                startActivity(intent);
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the server confirms the key refresh, getCar reloads the vehicle; a changed
                // yq_lanya then rebuilds the Xiaoan client with the new token.
                rxjavaClient.addSubscription(true, AppClient.getApiService().refreshKey(), new SubscriberCallBack<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        showToast("发送成功");
                        getCar();
                    }
                });
            }
        });
    }

    /**
     * Turning auto mode on stores it, asks for Bluetooth if it is off, clears stopAuto, which an
     * earlier stopAutoTimer set, starts polling and starts BluetoothService. Turning it off undoes
     * each step and also cancels any pending network lock.
     */
    private void autoOn(boolean checked) {
        if (checked) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getActivity().startActivityForResult(intent, 99);
            }
            showToast("程序会常驻后台,可能会对电量有影响");
            SPUtils.set(BaseApplication.getCurrentUser().username, true);
            autoControl = true;
            stopAuto = false;
            startAutoTimer();
            mContext.startService(new Intent(mContext, BluetoothService.class));
        } else {
            SPUtils.set(BaseApplication.getCurrentUser().username, false);
            autoControl = false;
            stopAutoTimer();
            stopLockTimer();
            mContext.stopService(new Intent(mContext, BluetoothService.class));
            FileUtils.writeLog("自启关闭");
        }
    }

    /**
     * The flag is needed besides removeCallbacks: startAutoTimer can post checkRunnable from an
     * asynchronous status callback after this call, and such a run then exits at once.
     */
    private void stopAutoTimer() {
        stopAuto = true;
        handler.removeCallbacks(checkRunnable);
    }

    /**
     * Starts auto mode for the current vehicle. If it is already connected, it reads the status
     * and, when defend is 1, calls setDefend(false) before polling starts. Otherwise it sets
     * tryOpen and connects, so onDeviceReady performs the same check once the link is ready.
     * Polling starts after DELAY in both cases, with Bluetooth off too.
     */
    private void startAutoTimer() {
        if (carNum == null || apiClient == null) {
            return;
        }
        FileUtils.writeLog("自启开始");
        connecting = false;
        count = 0;
        counting = 0;
        tryOpen = false;
        if (connected) {
            FileUtils.writeLog("已连接");
            apiClient.getStatus(new BleCallback() {
                @Override
                public void onResponse(Response response) {
                    FileUtils.writeLog("状态---" + response.toString());
                    if (response.code == BleError.ERR_OK.getErrCode()) {
                        // Gson parses untyped JSON numbers as Double, so defend is compared as a
                        // Double unboxed against 1.
                        Map<String, Double> map = gson.fromJson(response.status, Map.class);
                        if (map.get("defend") == 1) {
                            FileUtils.writeLog("启动");
                            apiClient.setDefend(false, new BleCallback() {
                                @Override
                                public void onResponse(Response response) {
                                    FileUtils.writeLog("启动结果---" + response.toString());
                                }
                            });
                        }

                    }
                    handler.postDelayed(checkRunnable, DELAY);
                }
            });
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                FileUtils.writeLog("未连接 连接启动");
                tryOpen = true;
                apiClient.connectToIMEI(carNum.car_imie);
            } else {
                FileUtils.writeLog("蓝牙未打开");
            }
            handler.postDelayed(checkRunnable, DELAY);
        }

    }

    /**
     * Poll loop: tryOpen is cleared first, so the unlock on ready from startAutoTimer applies only
     * to a connection made within the first DELAY. The loop reposts itself before checking the
     * adapter, so it keeps running while Bluetooth is off and reconnects by IMEI every 5 s while
     * there is no link.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            tryOpen = false;
            if (stopAuto) {
                return;
            }

            handler.postDelayed(this, DELAY);
            if (!mBluetoothAdapter.isEnabled()) {
                return;
            }

            if (!connected) {
                apiClient.connectToIMEI(carNum.car_imie);
            }

        }
    };

    /**
     * Reports the Bluetooth setting to the server as 1 for on and 2 for off; the response is
     * ignored.
     */
    private void submitSetting(boolean open) {
        rxjavaClient.addSubscription(AppClient.getApiService().setBluetooth(open ? 1 : 2),
                new SubscriberCallBack<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }

    /**
     * Entry point for a vehicle command. It refuses when there is no vehicle shown or isstop is
     * "20", stores the command in type, then sends it over the network or over Bluetooth. When
     * Bluetooth is off it asks to enable it with request code 1, and onActivityResult retries with
     * selected. With no link, a 10 s connect timeout is armed before connecting: Xiaoan sends the
     * command from onDeviceReady via tryConnect, Tbit from its connect callback.
     */
    private void control(Func func) {
        if (func == null) {
            return;
        }
        String type = func.type;
        FileUtils.writeLog(String.format("%s-%s-%s", type, controlType, carType));
        if (carNum == null || carNum.show == 0) {
            showToast("暂无车辆");
            return;
        }
        if ("20".equals(carNum.isstop)) {//到期
            showToast("车辆已到期");
            return;
        }
        this.type = type;
        if (controlType == 1) {
            controlByNetwork();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getActivity().startActivityForResult(intent, 1);
            } else {
                loadingDialog = LoadingDialog.show(mContext, "正在连接车辆");
                if (carType == 2) {
                    connected = TbitBle.isConnected();
                }
                FileUtils.writeLog("bluetooth state " + connected);
                if (connected) {//已连接
                    controlByBluetooth();
                } else {
                    startConnectTimer();
                    if (carType == 1) {
                        tryConnect = true;
                        apiClient.connectToIMEI(carNum.car_imie);
                    } else {
                        TbitBle.connect(carNum.yq_machineNO, carNum.yq_lanya, new ResultCallback() {
                            @Override
                            public void onResult(int code) {
                                FileUtils.writeLog("ResultCallback " + code);
                                // Tbit reports success as code 0; any other code closes the
                                // loading dialog and shows the code.
                                connected = code == 0;
                                if (code == 0) { //蓝牙连接成功
                                    controlByBluetooth();
                                } else { //蓝牙连接失败
                                    hideDialog();
                                    showToast("连接失败" + code);
                                }
                            }
                        }, new StateCallback() {
                            @Override
                            public void onStateUpdated(BikeState bikeState) {
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * The emergency command is sent only after the user accepts the agreement; the text is fetched
     * and cached first when it is not yet known.
     */
    private void showHintDialog(final Func func) {
        if (emergeProtocol == null) {
            rxjavaClient.addSubscription(true, AppClient.getApiService().getEmergeProtocol(), new SubscriberCallBack<ResultData>() {

                @Override
                protected void onSuccess(ResultData result) {
                    emergeProtocol = result.pageInfo;
                    ACache.get(mContext).put("emergeProtocol", emergeProtocol);
                    showDialog(func);
                }
            });
        } else {
            showDialog(func);
        }
    }

    /**
     * Accepting calls control with the same function; declining only closes the popup.
     */
    private void showDialog(Func func) {
        new XPopup.Builder(mContext)
                .asConfirm("应急模式使用协议",
                        Html.fromHtml(emergeProtocol),
                        () -> {
                            control(func);
                        })
                .bindLayout(R.layout.view_dialog_emerge)
                .setCancelText("不同意")
                .setConfirmText("同意")
                .show();
    }

    /**
     * Any result sets requestResult so that the following resume skips reloading. Code 1 with OK
     * retries the stored command, and code 100 with OK connects. Code 100 with any other result
     * counts as a refusal: it marks the control item with 100, when its value is positive, and
     * falls back to network control. Code 99 only sets the flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestResult = true;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {//开蓝牙返回
                control(selected);
            } else if (requestCode == 100) {
                connectBluetooth();
            }

        } else if (requestCode == 100) {
            rejected = true;
            if (this.data.size() == 0) return;
            Func func = this.data.get(0);
            if (func.bluetooth > 0) {
                func.bluetooth = 100;
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount());
            }
            controlType = 1;
        }
    }

    /**
     * Background connect used by resume and getCar. For Xiaoan it clears type, so a ready event
     * after this connect sends no command even if tryConnect is still set; the Tbit result is only
     * logged.
     */
    private void connectBluetooth() {
        if (carNum == null) return;
        if (carType == 1) {
            type = null;
            apiClient.connectToIMEI(carNum.car_imie);
        } else {
            TbitBle.connect(carNum.yq_machineNO, carNum.yq_lanya, new ResultCallback() {
                @Override
                public void onResult(int code) {
                    FileUtils.writeLog("auto TbitBle result " + code);
                }
            }, new StateCallback() {
                @Override
                public void onStateUpdated(BikeState bikeState) {
                }
            });
        }
    }

    /**
     * Fires once after 10 s and acts only if there is still no link: it clears tryConnect so a
     * late ready event sends nothing, closes the dialog and stops scanning and the connection on
     * the active SDK. The subscription isn't kept, so it always fires, and it checks connected
     * instead of being cancelled; errors are ignored.
     */
    private void startConnectTimer() {
        Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!connected) {
                        tryConnect = false;
                        FileUtils.writeLog("连接车辆超时");
                        hideDialog();
                        showToast("连接车辆超时");
                        if (carType == 1) {
                            apiClient.stopScan();
                            apiClient.disConnect();
                        } else {
                            TbitBle.stopScan();
                            TbitBle.disConnect();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Fires once after 3 s unless a result callback cancels it first; with no reply it reports a
     * timeout and drops the link. Errors are ignored.
     */
    private void startControlTimer() {
        controlSubscription = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!replied) {
                        FileUtils.writeLog("指令响应超时");
                        hideDialog();
                        showToast("响应超时");
                        if (carType == 1) {
                            apiClient.stopScan();
                            apiClient.disConnect();
                        } else {
                            TbitBle.stopScan();
                            TbitBle.disConnect();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Offers to switch to network control and sends the pending command through controlByNetwork
     * when confirmed.
     */
    private void showChangeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否切换为网络控制？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        controlByNetwork();
                    }
                }).show();
    }

    /**
     * Sends the command through the server and shows a countdown of GlobalParams.delayTime
     * seconds. The handler adds one tick per second, the AtomicInteger giving the anonymous
     * Runnable a counter it can change. For example, with delayTime 5 the bar reaches 1 through 5
     * and the dialog closes at 5 s. Success or a server failure only changes the message, so the
     * dialog stays until the countdown ends; a request error dismisses it, and the next tick then
     * stops because the dialog is no longer showing.
     */
    private void controlByNetwork() {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle("正在处理");
        dialog.setMessage("请等待");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(GlobalParams.delayTime);
        dialog.setCancelable(false);
        dialog.show();
        AtomicInteger elapsed = new AtomicInteger();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dialog.isShowing()) return;
                int progress = elapsed.incrementAndGet();
                dialog.setProgress(progress);
                if (progress >= GlobalParams.delayTime) {
                    dialog.dismiss();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
        rxjavaClient.addSubscription(AppClient.getApiService().control(BaseApplication.getCurrentUser().token, type),
                new SubscriberCallBack<List>() {
                    @Override
                    protected void onSuccess(List list) {
                        dialog.setMessage("发送成功");
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        dialog.dismiss();
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        super.onFailure(resultResponse);
                        dialog.setMessage(resultResponse.msg);
                    }
                });
    }

    /**
     * Needs both the located city and the city list, so it is called from buildData and from the
     * location listener and takes effect for whichever arrives second. The last city in normal
     * whose name matches wins; with no match, the default city is used. For example, a fix naming
     * a city that is not in the list shows and selects the default city.
     */
    private void selectCity() {
        if (city != null && cityWrapper != null) {
            City cur = null;
            for (City city : cityWrapper.normal) {
                if (city.name.equals(this.city)) {
                    cur = city;
                }
            }
            if (cur == null) {
                cur = cityWrapper.defaultCity;
            }
            tvCity.setText(cur.name);
            GlobalParams.cityId = cur.id;

        }
    }

    /**
     * EventBus delivers a String event here, registered in processLogic, and it replaces the city
     * label.
     */
    @Subscribe
    public void onEvent(String city) {
        tvCity.setText(city);
    }

    public class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    Logger.json(loc.toStr());
                    //定位完停止定位
                    mLocationClient.stopLocation();
                    //销毁定位客户端，同时销毁本地定位服务。
                    mLocationClient.onDestroy();
                    // Location is one-shot: the client is destroyed after the first successful
                    // fix. Errors leave it running until onDestroy.
                    city = loc.getCity();
                    GlobalParams.city = city;
                    selectCity();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                }
            }

        }
    }

    //蓝牙设备状态监听
    private BleStateChangeListener bleStateChangeListener = new BleStateChangeListener() {
        @Override
        public void onConnect(BluetoothDevice bluetoothDevice) {
            FileUtils.writeLog("onConnect");
            connected = true;
            stopLockTimer();
        }

        @Override
        public void onDisConnect(BluetoothDevice bluetoothDevice) {
            FileUtils.writeLog("onDisConnect");
            connected = false;
            hideDialog();
            showToast("连接断开");
            if (autoControl) {
                startLockTimer();
            }
        }

        @Override
        public void onDeviceReady(BluetoothDevice bluetoothDevice) {//已连接
            FileUtils.writeLog("onDeviceReady-" + type);
            if (tryConnect) {
                if (type != null && connected) {
                    tryConnect = false;
                    controlByBluetooth();
                }
            } else if (tryOpen) {
                tryOpen = false;
                FileUtils.writeLog("检查打开");
                apiClient.getStatus(new BleCallback() {
                    @Override
                    public void onResponse(Response response) {
                        FileUtils.writeLog("状态---" + response.toString());
                        if (response.code == BleError.ERR_OK.getErrCode()) {
                            Map<String, Double> map = gson.fromJson(response.status, Map.class);
                            if (map.get("defend") == 1) {
                                FileUtils.writeLog("启动");
                                apiClient.setDefend(false, new BleCallback() {
                                    @Override
                                    public void onResponse(Response response) {
                                        FileUtils.writeLog("启动结果---" + response.toString());
                                    }
                                });
                            }

                        }

                    }
                });

            }
        }

        @Override
        public void onReadRemoteRssi(int rssi) {
            if (!autoControl) {
                return;
            }
            final int magnitude = Math.abs(rssi);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvCity.setText("" + magnitude);
                }
            });
            if (HomeFragment.this.rssi.size() == 0) {
                HomeFragment.this.rssi.add(magnitude);
            } else {
                //最后一次
                int last = HomeFragment.this.rssi.get(HomeFragment.this.rssi.size() - 1);
                int beforeLast = 0;
                if (HomeFragment.this.rssi.size() > 1) {
                    beforeLast = HomeFragment.this.rssi.get(HomeFragment.this.rssi.size() - 2);//上一次
                }

                // Only a reading closer than the last one is appended, so the history holds the
                // first reading plus readings that kept getting closer; a weaker one starts it anew.
                if (magnitude < last) {//越来越近
                    HomeFragment.this.rssi.add(magnitude);
                    int drop = last - magnitude;//距离数据差

                    boolean check = false;
                    if (drop > BIAS) {
                        check = true;
                    }
                    if (beforeLast > 0) {
                        if (beforeLast - magnitude > BIAS) {
                            check = true;
                        }
                    }

                    if (check && magnitude < RSSI_MIN) {
                        apiClient.getStatus(new BleCallback() {
                            @Override
                            public void onResponse(Response response) {
                                if (response.code == BleError.ERR_OK.getErrCode()) {
                                    Map<String, Double> map = gson.fromJson(response.status, Map.class);
                                    if (map.get("defend") == 1) {
                                        FileUtils.writeLog("自动启动");
                                        ToastUtils.showToast("自动启动");
                                        apiClient.setDefend(false, new BleCallback() {
                                            @Override
                                            public void onResponse(Response response) {
                                                if (response.code == BleError.ERR_OK.getErrCode()) {
                                                    FileUtils.writeLog("自动启动成功");
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                } else if (magnitude > last) {
                    // Moving away ends the run of closer readings; the next approach starts from
                    // here.
                    HomeFragment.this.rssi.clear();
                    HomeFragment.this.rssi.add(magnitude);
                }

                // Trims the oldest entry once there are six, so the list holds at most five after
                // each reading.
                if (HomeFragment.this.rssi.size() >= 6) {
                    HomeFragment.this.rssi.remove(0);
                }
            }
        }

        @Override
        public void onBleAdapterStateChanged(int newState) {
        }

        @Override
        public void onError(BluetoothDevice bluetoothDevice, String msg, int code) {
            FileUtils.writeLog(String.format("onError %s %d", msg, code));
            hideDialog();
            showToast(msg);
        }
    };

    /**
     * At most one lock is pending because any earlier one is cancelled first. After one minute it
     * sends "jimiclose" through the network API with the current token on RxJava's timer
     * scheduler, and the response is ignored.
     */
    private void startLockTimer() {
        stopLockTimer();
        lockSubscription = Observable.timer(1, TimeUnit.MINUTES)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        rxjavaClient.addSubscription(AppClient.getApiService().control(BaseApplication.getCurrentUser().token, "jimiclose"), new SubscriberCallBack<List>() {

                            @Override
                            protected void onSuccess(List list) {

                            }
                        });
                    }
                });
    }

    /**
     * Cancels the pending lock if one is still active; it is called on connect, when auto mode is
     * switched off, and in onDestroy.
     */
    private void stopLockTimer() {
        if (lockSubscription != null && !lockSubscription.isUnsubscribed()) {
            lockSubscription.unsubscribe();
        }
    }

    private void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shared result for Xiaoan commands: it cancels the control timeout, marks the reply, closes
     * the dialog and shows success or the returned status text.
     */
    private BleCallback bleCallback = new BleCallback() {
        @Override
        public void onResponse(Response response) {
            stopControlTimer();
            replied = true;
            FileUtils.writeLog("BleCallback " + response.code);
            hideDialog();
            if (response.code == BleError.ERR_OK.getErrCode()) {
                showToast("操作成功");
            } else {
                showToast(response.status);
            }
        }
    };
    /**
     * Shared result for Tbit commands, where code 0 means success and any other code is shown with
     * the failure text.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(int code) {
            stopControlTimer();
            replied = true;
            FileUtils.writeLog("ResultCallback " + code);
            hideDialog();
            if (code == 0) {
                showToast("操作成功");
            } else {
                showToast("操作失败" + code);
            }
        }
    };

    /**
     * Sends the stored command over the active SDK after reporting it to the server and arming the
     * 3 s reply timeout. Each case maps one command to a Xiaoan call or a Tbit command built with
     * fixed bytes. A type not listed sends nothing, so the timeout then reports no response.
     */
    private void controlByBluetooth() {
        FileUtils.writeLog("controlByBluetooth-" + type);
        submitLog();
        replied = false;
        startControlTimer();
        switch (type) {
            case "jimifireup": //解锁
                if (carType == 1) {
                    apiClient.setDefend(false, bleCallback);
                } else {
                    TbitBle.unlock(resultCallback);
                }
                break;
            case "jimiclose": //加锁
                if (carType == 1) {
                    apiClient.setDefend(true, bleCallback);
                } else {
                    TbitBle.lock(resultCallback);
                }
                break;
            case "extremespeed": //坐垫开关
                if (carType == 1) {
                    apiClient.setSaddle(false, bleCallback);
                } else {
                    TbitBle.commonCommand((byte) 3, (byte) 1, new Byte[]{0x00}, new SimpleCommonCallback(resultCallback));
                }
                break;
            case "jimifindcar": //寻车
                if (carType == 1) {
                    apiClient.playSound(6, bleCallback);
                } else {
                    TbitBle.commonCommand((byte) 3, (byte) 4, new Byte[]{0x01}, new SimpleCommonCallback(resultCallback));
                }
                break;
            case "commodemodel"://一键靠垫
                if (carType == 1) {
                    apiClient.setSaddle(true, bleCallback);
                } else {
                    TbitBle.commonCommand((byte) 3, (byte) 5, new Byte[]{0x01}, new SimpleCommonCallback(resultCallback));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the command being sent over Bluetooth to the server; the response is ignored.
     */
    private void submitLog() {
        rxjavaClient.addSubscription(AppClient.getApiService().submitBluetoothLog(type), new SubscriberCallBack<String>() {
            @Override
            protected void onSuccess(String s) {

            }
        });
    }

    /**
     * Called by both result callbacks so that a reply within 3 s cancels the timeout.
     */
    private void stopControlTimer() {
        if (controlSubscription != null && !controlSubscription.isUnsubscribed()) {
            controlSubscription.unsubscribe();
        }
    }
}
