package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.CodeResult;

/*
 * Scan a QR code. The camera is a device that can't work under Robolectric, and no scanner library
 * is used: the code field stands in for the camera's decoded text, and 确定 feeds it to the same
 * handling a decoded code gets. With a "battery" extra the code names a cabinet (openDoor);
 * otherwise it names a bike (findCar, then ScanCarResultActivity with the result as JSON "data").
 */
public class ScanActivity extends BaseActivity {
    @BindView(R.id.etCode)
    EditText etCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @OnClick(R.id.btnSure)
    public void sure() {
        onDecoded(etCode.getText().toString().trim());
    }

    private void onDecoded(String code) {
        if (getIntent().hasExtra("battery")) {
            rxjavaClient.addSubscription(true, AppClient.getApiService().openDoor(BaseApplication.getCurrentUser().token, code),
                    new SubscriberCallBack<ResultData>() {
                        @Override
                        protected void onSuccess(ResultData data) {
                            showToast("柜门已打开");
                            finish();
                        }
                    });
        } else {
            rxjavaClient.addSubscription(true, AppClient.getApiService().findCar(code), new SubscriberCallBack<CodeResult>() {
                @Override
                protected void onSuccess(CodeResult data) {
                    // CodeResult is not Serializable, so it travels as JSON.
                    Intent intent = new Intent(mContext, ScanCarResultActivity.class);
                    intent.putExtra("data", new Gson().toJson(data));
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
