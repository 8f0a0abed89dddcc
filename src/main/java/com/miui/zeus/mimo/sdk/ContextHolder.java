/*
 * Holds the application context rather than the passed one, so no activity is kept alive.
 * getContext returns null until setContext has run.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
