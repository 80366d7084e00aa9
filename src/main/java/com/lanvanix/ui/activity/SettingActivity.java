/*
 * Lets the user set a volume with a seek bar, sends it to the server, and offers a logout. While
 * the user drags, each progress change is written to GlobalParams. Only when the finger lifts are
 * the label refreshed and one request sent, so a drag uploads just the final value.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.SPUtils;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tvVolume)
    TextView tvVolume;
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the bar and label from the value already held in GlobalParams.
        seekBar.setProgress(GlobalParams.volume);
        setVolumeText();
    }

    @Override
    protected void setListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GlobalParams.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVolume();
            }
        });
    }

    private void setVolume() {
        setVolumeText();
        rxjavaClient.addSubscription(AppClient.getApiService().setVolume(GlobalParams.volume), new SubscriberCallBack<String>() {
            @Override
            protected void onSuccess(String s) {
                showToast("设置成功");
            }
        });
    }

    private void setVolumeText() {
        tvVolume.setText(getString(R.string.setting_volume, GlobalParams.volume));
    }

    @OnClick(R.id.tvLogOut)
    public void loginOut() {
        // The login flag is cleared first so the splash screen's quick login is skipped on the
        // next start; then the app's screens are closed and the login screen is opened.
        SPUtils.set("login", false);
        BaseApplication.appExit();
        intent2Activity(LoginActivity.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }
}
