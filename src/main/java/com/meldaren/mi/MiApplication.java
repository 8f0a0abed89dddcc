/*
 * Runs once per process at start-up. It stores the application context, then registers the
 * activity tracker so that every later resume is recorded.
 */
package com.meldaren.mi;

import android.app.Application;

import com.miui.zeus.mimo.sdk.ActivityTracker;
import com.miui.zeus.mimo.sdk.ContextHolder;

// The app's start: gives the ad library its context and the resumed activity.
public class MiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
