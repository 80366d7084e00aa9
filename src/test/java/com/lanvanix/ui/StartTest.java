package com.lanvanix.ui;

import android.content.Intent;

import com.lanvanix.AppTestBase;
import com.lanvanix.ui.activity.LoginActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.activity.SplashActivity;
import com.lanvanix.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1: the start goes to login, or signs in by the stored login and device id. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutStoredLoginGoesToLogin() {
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
        assertEquals(true, SPUtils.get("login", false));

        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
