/*
 * Lets the user register a car. getData loads the car options from the server into carList. The
 * user picks a car from a dialog, then a city from that car's children, and fills in the plate,
 * VIN and GPS fields. add checks all of these in order, sends them to addCar, and on success posts
 * 2 on EventBus and closes the screen.
 */
package com.lanvanix.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.CarInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddCarActivity extends BaseActivity {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.etCarNum)
    EditText etCarNum;
    @BindView(R.id.etCarVin)
    EditText etCarVin;
    @BindView(R.id.etCarGps)
    EditText etCarGps;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Filled by getData. A car dialog opened before the reply arrives shows only the entries
     * loaded so far.
     */
    private List<CarInfo> carList = new ArrayList<>();
    private CarInfo selected;
    /**
     * Id of the chosen child of the selected car, sent as goods_spec_id; 0 means no city has been
     * chosen.
     */
    private int cityId;

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        getData();
    }

    private void getData() {

        rxjavaClient.addSubscription(true, AppClient.getApiService().getCarList(), new SubscriberCallBack<Map<Integer, CarInfo>>() {
            @Override
            protected void onSuccess(Map<Integer, CarInfo> map) {
                // Entries are appended in the map's key iteration order, and the dialog indexes
                // follow that order.
                Iterator<Integer> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    carList.add(map.get(iterator.next()));
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_car;
    }

    @OnClick({R.id.tvName, R.id.tvCity, R.id.btnSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvName:
                showCarDialog();
                break;
            case R.id.tvCity:
                showCityDialog();
                break;
            case R.id.btnSubmit:
                add();
                break;
        }
    }

    private void add() {

        // Checks run in order: car, city, plate, VIN, GPS. The first one missing shows its toast
        // and stops the submit.
        if (selected == null) {
            showToast("请选择电动车");
            return;
        }

        if (cityId == 0) {
            showToast("请选择城市");
            return;
        }

        String carNum = etCarNum.getText().toString();
        String carVin = etCarVin.getText().toString();
        String carGps = etCarGps.getText().toString();

        if (TextUtils.isEmpty(carNum)) {
            showToast("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(carVin)) {
            showToast("请输入车架号");
            return;
        }
        if (TextUtils.isEmpty(carGps)) {
            showToast("请输入GPS");
            return;
        }

        // The GPS field text is sent as car_imie, and the chosen city id as goods_spec_id.
        Map<String, Object> params = new HashMap<>();
        params.put("token", BaseApplication.getCurrentUser().token);
        params.put("car_number", carNum);
        params.put("goods_spec_id", cityId);
        params.put("car_vin", carVin);
        params.put("car_imie", carGps);


        rxjavaClient.addSubscription(true, AppClient.getApiService().addCar(params), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData resultData) {

                showToast("添加成功");
                // Other EventBus subscribers may react to the Integer 2; BluetoothService acts
                // only on 99.
                EventBus.getDefault().post(2);
                finish();
            }
        });

    }

    private void showCityDialog() {

        if (selected == null) {
            showToast("请先选择电动车");
            return;
        }

        // The names are built in the same order as selected.children, so the dialog index which
        // maps straight back to children.get(which).
        String[] items = new String[selected.children.size()];
        for (int i = 0; i < selected.children.size(); i++) {
            items[i] = selected.children.get(i).name;
        }

        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                tvCity.setText(items[which]);
                cityId = selected.children.get(which).id;
            }
        }).show();
    }

    private void showCarDialog() {

        // Same index mapping as the city dialog: item i is carList.get(i).
        String[] items = new String[carList.size()];
        for (int i = 0; i < carList.size(); i++) {
            items[i] = carList.get(i).name;
        }

        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selected = carList.get(which);
                // The city options belong to the car, so a new car needs its city picked again.
                cityId = 0;
                tvCity.setText("");

                tvName.setText(items[which]);
            }
        }).show();
    }
}
