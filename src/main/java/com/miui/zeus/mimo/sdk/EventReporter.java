package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

// The ad tracking service is not rebuilt: each event is one log line.
public class EventReporter {
    private static final String TAG = "EventReporter";

    public void report(AdEvent event, BaseAdInfo adInfo, AdError error) {
        // Logs the event, the ad's upId and the error. A null ad or a null error prints as "null".
        Logger.info(TAG, event + " upId=" + (adInfo == null ? null : adInfo.getUpId()) + " error=" + error);
    }
}
