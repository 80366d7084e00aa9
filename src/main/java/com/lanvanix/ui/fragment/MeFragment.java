/*
 * Shows the current user's avatar, nickname and mobile, first from the cached user and then from a
 * fresh getUserInfo request. Each tapped entry opens its own page. The fragment registers with
 * EventBus when its logic runs, so a posted Integer 1 triggers another fetch. The onClick switch
 * maps each bound id to a target activity. Both car entries go to MyCarActivity and differ only in
 * the type extra.
 */
package com.lanvanix.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.UserInfo;
import com.lanvanix.ui.activity.BatteryInfoActivity;
import com.lanvanix.ui.activity.CheckIdentityActivity;
import com.lanvanix.ui.activity.EditUserActivity;
import com.lanvanix.ui.activity.MyCarActivity;
import com.lanvanix.ui.activity.MyCircleActivity;
import com.lanvanix.ui.activity.MyContractActivity;
import com.lanvanix.ui.activity.MyFamilyActivity;
import com.lanvanix.ui.activity.OrderListActivity;
import com.lanvanix.ui.activity.SettingActivity;
import com.lanvanix.ui.activity.UseRecordActivity;
import com.lanvanix.utils.ImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人: the user's header and the entries to the user's pages.
 */
public class MeFragment extends BaseFragment {
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void processLogic() {
        EventBus.getDefault().register(this);
        // Filling from the cached user first keeps the header from being empty while the request
        // runs. The fetched user then overwrites it.
        setUser(BaseApplication.getCurrentUser());
        getUserInfo();
    }

    private void getUserInfo() {
        // The token is read without a null check, so this needs a logged-in user.
        rxjavaClient.addSubscription(AppClient.getApiService().getUserInfo(BaseApplication.getCurrentUser().token), new SubscriberCallBack<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                setUser(data);
            }
        });
    }

    private void setUser(UserInfo user) {
        // Used for both the cached and the fetched user, so each call overwrites all three header
        // views.
        ImageLoaderUtils.displayImage(mContext, user.avatar, ivAvatar);
        tvName.setText(user.nickname);
        tvMobile.setText(user.mobile);
    }

    /**
     * EditUserActivity posts 1 once the profile is saved.
     */
    @Subscribe
    public void onEvent(Integer code) {
        // Any other Integer posted on the bus is ignored here.
        if (code == 1) {
            getUserInfo();
        }
    }

    /**
     * All eleven ids are bound to this one method, and the switch tells them apart by id.
     */
    @OnClick({R.id.llUser, R.id.tvOrder, R.id.tvMyCar, R.id.tvOwnCar, R.id.tvFamily, R.id.tvCircle,
            R.id.tvContract, R.id.tvBattery, R.id.tvRecord, R.id.tvIdentity, R.id.tvSetting})
    public void onClick(View view) {
        // A switch on R.id values needs them to be compile-time constants, as they are in an app
        // module but not in a library module.
        switch (view.getId()) {
            case R.id.llUser:
                intent2Activity(EditUserActivity.class);
                break;
            case R.id.tvOrder:
                intent2Activity(OrderListActivity.class);
                break;
            case R.id.tvMyCar:
            case R.id.tvOwnCar:
                Intent intent = new Intent(mContext, MyCarActivity.class);
                // tvMyCar sends type 1 and tvOwnCar sends type 2, so MyCarActivity can tell which
                // entry opened it.
                intent.putExtra("type", view.getId() == R.id.tvMyCar ? 1 : 2);
                startActivity(intent);
                break;
            case R.id.tvFamily:
                intent2Activity(MyFamilyActivity.class);
                break;
            case R.id.tvCircle:
                intent2Activity(MyCircleActivity.class);
                break;
            case R.id.tvContract:
                intent2Activity(MyContractActivity.class);
                break;
            case R.id.tvBattery:
                intent2Activity(BatteryInfoActivity.class);
                break;
            case R.id.tvRecord:
                intent2Activity(UseRecordActivity.class);
                break;
            case R.id.tvIdentity:
                intent2Activity(CheckIdentityActivity.class);
                break;
            case R.id.tvSetting:
                intent2Activity(SettingActivity.class);
                break;
        }
    }

    @Override
    protected void setListener() {
    }
}
