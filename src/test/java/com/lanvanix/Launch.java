package com.lanvanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanvanix.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from SplashActivity under Robolectric, its host here, doing only the host's part:
 * it grants the permissions asked for, builds each activity the app starts, idles the main looper
 * and prints the screen reached. With -Dlogin=account:password it types them on the login screen
 * as a user would, then starts the app again to show the stored login. Not a test: run it as the
 * README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
        Activity screen = follow(show(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        String login = System.getProperty("login", "");
        if (screen.getClass().getSimpleName().equals("LoginActivity") && login.contains(":")) {
            ((EditText) screen.findViewById(R.id.etNo)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.etPwd)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.btnLogin).performClick();
            if (follow(screen) == screen) return;
            System.out.println("== start again, with the stored login");
            follow(show(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        }
    }

    /** Idles until the app starts no other screen; prints each screen reached and its toasts. */
    private Activity follow(Activity activity) throws InterruptedException {
        while (true) {
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) Thread.sleep(10);
            }
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            if (next == null) return activity;
            activity = show(Robolectric.buildActivity(loadClass(next.getComponent().getClassName()), next).setup().get());
        }
    }

    private static Activity show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
