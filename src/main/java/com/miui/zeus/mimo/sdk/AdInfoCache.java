/*
 * Process-wide map from an ad id to its ad, shared across threads. Entries live until the process
 * ends.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdInfoCache {
    private static final Map<String, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    private AdInfoCache() {
    }

    public static void put(String id, BaseAdInfo adInfo) {
        ADS.put(id, adInfo);
    }

    public static BaseAdInfo get(String id) {
        // Checked here because the concurrent map rejects null keys.
        return id == null ? null : ADS.get(id);
    }
}
