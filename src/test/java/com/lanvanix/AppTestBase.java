package com.lanvanix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.model.UserInfo;
import com.lanvanix.stub.StubServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub API server runs in-process on loopback for the whole run, the
 * app reaches it through AppClient's base-URL setting, and the permissions the app asks for are
 * granted as a user would grant them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    protected final List<Activity> started = new ArrayList<>();

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("lanvanix.api", "http://127.0.0.1:" + server.port() + "/api/");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // ButterKnife ignores clicks until the re-enable it posts has run; one still pending when a
        // test ended is dropped with the looper's reset, which would ignore every later click.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded user in through the app's API client and makes it the current user. */
    protected UserInfo login() {
        UserInfo user = AppClient.getApiService().login("13800000000", "123456", "test-device")
                .toBlocking().first().data.userinfo;
        BaseApplication.setCurrentUser(user);
        return user;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        started.add(activity);
        idle();
        return activity;
    }

    /** Leaves the event bus as found: the screens (and their fragments) started here stop listening. */
    @After
    public void unregister() {
        List<Object> subscribers = new ArrayList<>(started);
        for (Activity a : started)
            if (a instanceof FragmentActivity) subscribers.addAll(((FragmentActivity) a).getSupportFragmentManager().getFragments());
        for (Object o : subscribers) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    /** The next activity that the given one starts, waiting for the server if need be. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Waits for the latest toast to read the given text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }
}
