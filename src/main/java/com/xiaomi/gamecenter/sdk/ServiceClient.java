package com.xiaomi.gamecenter.sdk;

import android.os.Process;

public final class ServiceClient {
    private ServiceClient() {
    }

    // a forced intercept closes the game
    public static void handleInterceptClose() {
        // Kills this process at once. Nothing after this call runs, and no lifecycle callbacks
        // follow.
        Process.killProcess(Process.myPid());
    }
}
