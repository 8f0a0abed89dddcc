package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    /**
     * Bound to the main looper when the class loads, so posted work always runs on the main
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }
}
