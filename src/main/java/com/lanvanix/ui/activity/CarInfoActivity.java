/*
 * Loads one car's details when the screen is created. processLogic sends the current user's token
 * and the "carId" extra to getCarInfo. On success it shows the car image, plate number, VIN and a
 * list of its repair records. Errors are handled by SubscriberCallBack's default toasts, and there
 * are no click listeners.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.MyCarDetail;
import com.lanvanix.ui.adapter.CarRecordAdapter;
import com.lanvanix.utils.ImageLoaderUtils;

/**
 * 车辆信息: the car ("carId" extra) with its plate, VIN and repair records.
 */
public class CarInfoActivity extends BaseActivity {
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvCarNum)
    TextView tvCarNum;
    @BindView(R.id.tvCarId)
    TextView tvCarId;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayout() {
        return R.layout.activity_car_info;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Set before the request so that the adapter bound later already has a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Requires a signed-in user for the token; an absent "carId" extra asks for id 0.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getCarInfo(BaseApplication.getCurrentUser().token,
                getIntent().getIntExtra("carId", 0)), new SubscriberCallBack<MyCarDetail>() {
            @Override
            protected void onSuccess(MyCarDetail car) {
                ImageLoaderUtils.displayImage(mContext, car.image, ivPic);
                // The labels 车牌号 (plate) and 车架号 (VIN) are put in front of the raw server values.
                tvCarNum.setText("车牌号：" + car.car_number);
                tvCarId.setText("车架号：" + car.car_vin);
                // A fresh CarRecordAdapter over car.repair is attached on each success.
                new CarRecordAdapter(car.repair).bindToRecyclerView(recyclerView);
            }
        });
    }

    @Override
    protected void setListener() {
    }
}
