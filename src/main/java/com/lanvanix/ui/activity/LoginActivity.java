/*
 * Signs a user in by account and password, by Alipay authorization, or by WeChat authorization
 * through ShareSDK. Both third-party paths end in getUserInfo, which asks the server for the
 * account tied to the platform id. A bound account is stored as logged in and sent to
 * MainActivity; an unbound one goes to BindPhoneActivity with either the WeChat profile map or the
 * Alipay user id. The WeChat callback fills wxInfo before calling getUserInfo, and getUserInfo
 * reads that field to choose the extra. The password path calls the login endpoint directly and
 * skips the binding check.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.HttpUtils;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.AuthResult;
import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.DeviceIdUtil;
import com.lanvanix.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.etNo)
    EditText etNo;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.ivWechat)
    ImageView ivWechat;
    @BindView(R.id.ivAlipay)
    ImageView ivAlipay;
    /**
     * Profile map from the last WeChat authorization, set in ShareListener.onComplete; when
     * non-null it is passed to BindPhoneActivity in place of the user id.
     */
    private HashMap<String, Object> wxInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.ivAlipay)
    public void aliAuth(View view) {
        // Fetches the auth parameter string from the server and runs AuthTask.authV2 inside map,
        // so the blocking SDK call runs on the io thread chosen by subscribeOn; only result
        // handling moves to the main thread.
        AppClient.getApiService().getAliParam()
                .map(new Func1<ResultResponse<ResultData>, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(ResultResponse<ResultData> response) {
                        return new AuthTask(LoginActivity.this).authV2(response.data
                                .data, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> map) {
                        AuthResult authResult = new AuthResult(map, true);
                        // The Alipay user id is used to look up the account only when the status
                        // is "9000" and the result code is "200"; any other pair shows a failure
                        // toast.
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult
                                .getResultCode(), "200")) {
                            getUserInfo("app_ali_userlogin", authResult.getUserId());
                        } else {
                            showToast("授权失败");
                        }
                    }
                }, e -> {
                    // Any error in the chain lands here with the same network-error toast,
                    // including an exception thrown inside map by authV2 or by reading
                    // response.data.
                    showToast("网络错误");
                });
    }

    @OnClick(R.id.ivWechat)
    public void wechatAuth() {
        // removeAccount(true) drops any cached WeChat authorization so that showUser goes through
        // authorization again; the outcome arrives in ShareListener.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setEnableAuthTag(true);
        plat.removeAccount(true);
        plat.setPlatformActionListener(new ShareListener());
        plat.showUser(null);
    }

    /**
     * type is passed on to getUser and also picks the platform: "login" means WeChat with id as
     * the unionid, and any other value, here "app_ali_userlogin", means Alipay with id as the
     * userid.
     */
    private void getUserInfo(String type, String id) {
        Map<String, Object> map = new HashMap<>();
        if ("login".equals(type)) {
            map.put("platform", ConstantValue.PLATFORM_WX);
            map.put("unionid", id);
        } else {
            map.put("platform", ConstantValue.PLATFORM_ALI);
            map.put("userid", id);
        }
        rxjavaClient.addSubscription(true, AppClient.getApiService().getUser(type, map),
                new SubscriberCallBack<UserInfo>() {

                    @Override
                    protected void onSuccess(UserInfo data) {
                        BaseApplication.setCurrentUser(data);
                        // An isbind of 1 takes the bound path: save the login, register the device
                        // under the matching platform and open MainActivity; any other value opens
                        // BindPhoneActivity.
                        if (data.isbind == 1) {
                            loginSuccess(data);
                            SPUtils.set("login", true);
                            HttpUtils.bindDevice("login".equals(type) ? ConstantValue.PLATFORM_WX : ConstantValue.PLATFORM_ALI);
                            intent2Activity(MainActivity.class);
                        } else {
                            Intent intent = new Intent(mContext, BindPhoneActivity.class);
                            // Only the WeChat callback sets wxInfo, so its presence decides
                            // whether the profile map or the plain id is sent.
                            if (wxInfo != null) {
                                intent.putExtra("wxInfo", wxInfo);
                            } else {
                                intent.putExtra("userId", id);
                            }
                            startActivity(intent);
                        }
                        // Runs on both branches, so this screen is closed once the server has
                        // answered successfully.
                        finish();
                    }
                });
    }

    //微信授权回调
    private class ShareListener implements PlatformActionListener {

        /**
         * The lookup is posted with runOnUiThread so the request and the later activity launch
         * start from the UI thread, whatever thread ShareSDK calls back on.
         */
        @Override
        public void onComplete(Platform platform, int action, final HashMap<String, Object> res) {
            //访问成功
            showLog("onComplete---" + platform.getName());
            wxInfo = res;
            for (String key : res.keySet()) {
                System.out.println(key + "---" + res.get(key));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserInfo("login", (String) res.get("unionid"));
                }
            });
        }

        /**
         * Authorization errors only log and show a toast; no request is made.
         */
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            //错误
            showLog("onError---" + platform.getName() + "---" + throwable.getMessage());
            showToast("授权失败");
        }


        /**
         * A cancelled authorization also leaves wxInfo unchanged.
         */
        @Override
        public void onCancel(Platform platform, int action) {
            //取消
            showLog("onCancel---" + platform.getName());
            showToast("授权取消");
        }
    }

    /**
     * Each field must be non-empty, and the first empty one shows its toast and stops. The
     * credentials go out with the device id, and success stores data.userinfo and opens
     * MainActivity without the bind check or the bindDevice call.
     */
    @OnClick(R.id.btnLogin)
    public void login(View view) {
        String name = etNo.getText().toString();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        rxjavaClient.addSubscription(true, AppClient.getApiService().login(name, pwd, DeviceIdUtil
                .get()), new SubscriberCallBack<ResultData>() {

            @Override
            protected void onSuccess(ResultData data) {
                loginSuccess(data.userinfo);
                SPUtils.set("login", true);
                intent2Activity(MainActivity.class);
                finish();
            }
        });
    }
}
