/*
 * Keeps process-wide state: the application instance set in onCreate, the signed-in user stored
 * and read through static accessors, and a list of live activities kept current by lifecycle
 * callbacks. onCreate also sets up SPUtils, the Logger adapter and the default uncaught-exception
 * handler before any activity is created. appExit walks the activity list to finish every open
 * activity.
 */
package com.lanvanix.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.CrashHandler;
import com.lanvanix.utils.SPUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app instance and the signed-in user, and tracks open activities for appExit.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static UserInfo currentUser;
    /**
     * Changed only by the lifecycle callbacks registered in onCreate, which add an activity on
     * creation and remove it on destruction; appExit reads it.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Null until onCreate has run, so getInstance and appExit both depend on the application
     * having been created.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    /**
     * Finishes every open activity.
     */
    public static void appExit() {
        // Loops over a copy, so removals made by onActivityDestroyed while activities finish
        // cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works for everything that runs from here on.
        instance = this;
        SPUtils.init(this);
        // Logger prints only through its adapters; a host that creates the app again keeps one
        // adapter and one CrashHandler.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity is tracked from creation, not only subclasses of BaseActivity.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing destroyed activities keeps appExit from calling finish on activities
                // that are already gone.
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
