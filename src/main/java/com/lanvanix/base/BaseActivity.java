package com.lanvanix.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lanvanix.R;
import com.lanvanix.http.RxjavaClient;
import com.lanvanix.model.UserInfo;
import com.lanvanix.ui.view.TitleBar;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's activities. It sets getLayout(), binds views, makes an RxjavaClient, wires the
 * title bar's back icon, then runs processLogic and setListener.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    protected RxjavaClient rxjavaClient;
    /**
     * The layout's view with id titleBar, or null when the layout has none.
     */
    protected TitleBar titleBar;
    private Unbinder mUnBinder;
    private int permissionCode;
    private Runnable permissionGranted, permissionDenied;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Resizing keeps the focused input above the soft keyboard.
        if (keyboardEnable())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        rxjavaClient = new RxjavaClient(this);
        titleBar = findViewById(R.id.titleBar);
        if (titleBar != null)
            titleBar.setLeftIvClickListener(v -> finish());
        processLogic(savedInstanceState);
        setListener();
    }

    protected abstract int getLayout();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();

    protected boolean keyboardEnable() {
        return false;
    }

    protected void intent2Activity(Class<? extends Activity> clz) {
        startActivity(new Intent(mContext, clz));
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void showLog(String msg) {
        Logger.i(msg);
    }

    /**
     * Sets the current user and caches it as JSON under "user", which SplashActivity reads when
     * offline.
     */
    protected void loginSuccess(UserInfo userInfo) {
        BaseApplication.setCurrentUser(userInfo);
        ACache.get(mContext).put("user", new Gson().toJson(userInfo));
    }

    /**
     * Runs granted at once if the permission is held; otherwise asks for it and runs granted or
     * denied from the result. Only the latest request is answered.
     */
    protected void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        permissionCode = requestCode;
        permissionGranted = granted;
        permissionDenied = denied;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionCode || permissionGranted == null) return;
        Runnable r = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ? permissionGranted : permissionDenied;
        permissionGranted = permissionDenied = null;
        r.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnBinder.unbind();
        rxjavaClient.onUnsubscribe();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
