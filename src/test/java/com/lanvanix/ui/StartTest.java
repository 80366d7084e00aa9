/*
 * Checks where SplashActivity leads depending on the login flag in SPUtils, the user cached in
 * ACache and the network state. The flag must be in place before the splash starts. It either
 * comes from a real password login through LoginActivity or is set directly.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvanix.AppTestBase;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.ui.activity.LoginActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.activity.SplashActivity;
import com.lanvanix.utils.ACache;
import com.lanvanix.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start goes to login, signs in by the stored login and device id, or offline by the cached user. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutStoredLoginGoesToLogin() {
        // With nothing stored, the splash leads to LoginActivity.
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void storedLoginSignsInByDeviceId() {
        LoginActivity login = start(LoginActivity.class, null);
        login.<android.widget.EditText>findViewById(com.lanvanix.R.id.etNo).setText("13800000000");
        login.<android.widget.EditText>findViewById(com.lanvanix.R.id.etPwd).setText("123456");
        login.findViewById(com.lanvanix.R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A successful password login stores login=true, which the second splash reads to go
        // straight to MainActivity.
        assertEquals(true, SPUtils.get("login", false));

        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void offlineStartUsesCachedUser() {
        SPUtils.set("login", true);
        // The cached user is JSON carrying mobile and token; with no active network the splash
        // takes the current user from this cache.
        ACache.get(RuntimeEnvironment.getApplication()).put("user", "{\"mobile\":\"13800000000\",\"token\":\"t\"}");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("13800000000", BaseApplication.getCurrentUser().mobile);
    }

    @Test
    public void refusedFastLoginClearsFlag() {
        SPUtils.set("login", true); // a device id the server has not seen
        SplashActivity splash = start(SplashActivity.class, null);
        // The refused sign-in leads back to LoginActivity with a toast and stores false. The
        // default true in get makes the assertion fail if the key were merely missing.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(false, SPUtils.get("login", true));
    }
}
