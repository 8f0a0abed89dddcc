/*
 * Thin wrappers over Android's log, one per level.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message, Object... args) {
        // Each extra argument is appended after a space: debug(t, "x", 1, "y") logs "x 1 y". A
        // null message throws, because StringBuilder rejects it.
        StringBuilder sb = new StringBuilder(message);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.d(tag, sb.toString());
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
