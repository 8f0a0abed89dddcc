package com.miui.zeus.mimo.sdk;

// The ad tracking service is not rebuilt: each report is one log line.
public final class TrackReporter {
    private static final String TAG = "TrackReporter";

    private TrackReporter() {
    }

    public static void report(String upId, String event, String error, long time, String extra) {
        // Null fields print as "null"; time is logged exactly as given.
        Logger.info(TAG, event + " upId=" + upId + " error=" + error + " time=" + time + " extra=" + extra);
    }
}
