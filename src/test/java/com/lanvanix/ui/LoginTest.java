/*
 * Exercises the login screens against the test server. It checks the empty-field toasts on
 * LoginActivity and BindPhoneActivity, and a wrong password that leaves the user logged out.
 * Alipay and WeChat logins of unbound accounts go through phone binding. bindPhone serves both
 * third-party flows: it sends a code, reads it from the server's SMS log, binds, and checks that
 * MainActivity opens with the login flag stored.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.widget.EditText;

import com.lanvanix.AppTestBase;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.ui.activity.BindPhoneActivity;
import com.lanvanix.ui.activity.LoginActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.utils.SPUtils;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, Alipay and WeChat login, phone binding; the forms' empty-field rules. */
public class LoginTest extends AppTestBase {

    private static void type(android.app.Activity a, int id, String text) {
        a.<EditText>findViewById(id).setText(text);
    }

    private static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // idle runs posted work, so toasts and started activities are in place before the checks.
        idle();
    }

    @Test
    public void formsRejectEmptyFields() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.btnLogin);
        assertEquals("请输入账号", toast());
        type(login, R.id.etNo, "13800000000");
        tap(login, R.id.btnLogin);
        assertEquals("请输入密码", toast());

        // Any userId extra lets the bind screen open for its form checks.
        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent().putExtra("userId", "x"));
        tap(bind, R.id.btnBind);
        assertEquals("请输入手机号", toast());
        type(bind, R.id.etMobile, "13500000009");
        tap(bind, R.id.btnBind);
        assertEquals("请输入验证码", toast());
        // Clearing the number and tapping send shows that requesting a code also needs a phone
        // number.
        type(bind, R.id.etMobile, "");
        tap(bind, R.id.tvSend);
        assertEquals("请输入手机号", toast());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etNo, "13800000000");
        type(login, R.id.etPwd, "654321");
        tap(login, R.id.btnLogin);
        waitForToast("密码错误");
        // A failed login starts no screen and keeps the stored login flag false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(false, SPUtils.get("login", false));
    }

    @Test
    public void alipayLoginOfUnboundAccountBindsPhone() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.ivAlipay);
        Intent next = nextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("userId"));
        assertTrue(login.isFinishing());
        bindPhone(next, "13500000001");
    }

    @Test
    public void wechatLoginBindsPhoneThenSignsIn() {
        // A unionid built from nanoTime makes each run a new, unbound WeChat user; the finally
        // block clears it.
        System.setProperty("lanvanix.wechat.unionid", "wx-test-" + System.nanoTime());
        try {
            LoginActivity login = start(LoginActivity.class, null);
            tap(login, R.id.ivWechat);
            Intent next = nextStarted(login);
            assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
            assertNotNull(next.getSerializableExtra("wxInfo"));
            bindPhone(next, "13500000002");

            // Clearing the current user and logging in by WeChat again shows that the now-bound
            // account signs straight into MainActivity.
            BaseApplication.setCurrentUser(null);
            login = start(LoginActivity.class, null);
            tap(login, R.id.ivWechat);
            assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
            assertEquals("13500000002", BaseApplication.getCurrentUser().mobile);
        } finally {
            System.clearProperty("lanvanix.wechat.unionid");
        }
    }

    /** Sends the code, types the one the server printed, binds and reaches MainActivity. */
    private void bindPhone(Intent intent, String mobile) {
        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        type(bind, R.id.etMobile, mobile);
        tap(bind, R.id.tvSend);
        waitForToast("验证码已发送");
        // The code is read from the server's log for this mobile rather than guessed.
        type(bind, R.id.etCode, server.smsCode(mobile));
        tap(bind, R.id.btnBind);
        assertEquals(MainActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        assertEquals(mobile, BaseApplication.getCurrentUser().mobile);
        assertEquals(true, SPUtils.get("login", false));
    }
}
