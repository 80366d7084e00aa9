/*
 * Lets a user who signed in through Alipay or WeChat link a phone number. tvSend requests a
 * "bindmobile" SMS code for the typed mobile, and btnBind posts the mobile, code, platform and
 * account key to bindPhone. On success it stores the user through loginSuccess, sets "login" to
 * true in SPUtils, binds the device for the platform, opens MainActivity and finishes. The
 * platform is chosen only by whether the "wxInfo" extra is present.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.HttpUtils;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a mobile to an Alipay ("userId" extra) or WeChat ("wxInfo" extra) account that has none,
 * then logs in as LoginActivity does.
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etCode)
    EditText etCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @OnClick(R.id.tvSend)
    public void sendCode() {
        // Only emptiness is checked here; the server judges the number's format.
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // A reply whose code is not 1 shows the server's message through SubscriberCallBack's
        // onFailure.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getCode(mobile, "bindmobile"), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                showToast("验证码已发送");
            }
        });
    }

    @OnClick(R.id.btnBind)
    public void bind() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // Keyed like LoginActivity's user/{type} request: wxapp by unionid, else aliapp by userid.
        HashMap<String, Object> wxInfo = (HashMap<String, Object>) getIntent().getSerializableExtra("wxInfo");
        // A present wxInfo extra wins, even if a userId extra was passed as well.
        String platform = wxInfo != null ? ConstantValue.PLATFORM_WX : ConstantValue.PLATFORM_ALI;
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("captcha", code);
        map.put("platform", platform);
        if (wxInfo != null) {
            // Only unionid is taken from the WeChat map; if the key is missing, null goes into the
            // request.
            map.put("unionid", wxInfo.get("unionid"));
        } else {
            // On the Alipay path, a missing "userId" extra puts null into the request.
            map.put("userid", getIntent().getStringExtra("userId"));
        }
        rxjavaClient.addSubscription(true, AppClient.getApiService().bindPhone(map), new SubscriberCallBack<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                // loginSuccess runs first, so the current user is set before MainActivity starts.
                loginSuccess(data);
                SPUtils.set("login", true);
                // Uses the same platform value as the request, so the device is bound under the
                // account type just linked.
                HttpUtils.bindDevice(platform);
                intent2Activity(MainActivity.class);
                // Finishing removes this screen, so going back from MainActivity does not return
                // to it.
                finish();
            }
        });
    }
}
