package com.miui.zeus.mimo.sdk;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    // cached: a service bind waits on one thread while its connection is handled on another
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    /**
     * Already on the main thread, the task runs immediately and finishes before this returns. From
     * any other thread it is posted and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.getHandler().post(runnable);
        }
    }
}
