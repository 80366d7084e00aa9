/*
 * Runs at launch, asking for storage, phone state, location and camera permissions one after
 * another before deciding where to go. If a previous login is recorded and the network is up, it
 * asks the server for a quick login by device id. With no network, or on a request error, it falls
 * back to the user cached locally. If the server rejects the login or no cached user exists, it
 * opens the login screen. Every path ends by finishing this activity.
 */
package com.lanvanix.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.CommonUtil;
import com.lanvanix.utils.DeviceIdUtil;
import com.lanvanix.utils.SPUtils;

public class SplashActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestPermission(final int id, String permission) {
        // The first callback steps the chain from id 1 to 4 and then to fastLogin; the second ends
        // the activity, so the chain stops at that permission.
        requestPermission(id, permission, new Runnable() {
            @Override
            public void run() {
                if (id == 1)
                    requestPermission(2, Manifest.permission.READ_PHONE_STATE);
                else if (id == 2)
                    requestPermission(3, Manifest.permission.ACCESS_FINE_LOCATION);
                else if (id == 3)
                    requestPermission(4, Manifest.permission.CAMERA);
                else if (id == 4)
                    fastLogin();
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


    private void fastLogin() {
        boolean isLogin = (Boolean) SPUtils.get("login", false);
        if (isLogin) {//之前已成功登录
            if (CommonUtil.isNetworkAvailable(mContext)) {
                rxjavaClient.addSubscription(AppClient.getApiService().fastLogin(DeviceIdUtil.get()), new SubscriberCallBack<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo userInfo) {
                        loginSuccess(userInfo);
                        intent2Activity(MainActivity.class);
                        finish();
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        directUse();
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        super.onFailure(resultResponse);
                        SPUtils.set("login", false);
                        gotoLogin();
                    }
                });

            } else {
                directUse();
            }

        } else {
            gotoLogin();
        }
    }

    private void directUse() {
        ACache aCache = ACache.get(mContext);
        String userJson = aCache.getAsString("user");
        // A missing or empty cached JSON means there is no user to restore.
        if (TextUtils.isEmpty(userJson))
            gotoLogin();
        else {
            UserInfo info = new Gson().fromJson(userJson, UserInfo.class);
            BaseApplication.setCurrentUser(info);
            intent2Activity(MainActivity.class);
            finish();
        }
    }

    private void gotoLogin() {
        intent2Activity(LoginActivity.class);
        finish();
    }

    @Override
    protected void setListener() {

    }
}
