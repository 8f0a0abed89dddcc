/*
 * Looks up style resource ids by name through the held application context and caches them.
 * ContextHolder must be set first.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceUtils {
    private static final Map<String, Integer> STYLE_IDS = new ConcurrentHashMap<>();

    private ResourceUtils() {
    }

    public static int getStyleId(String name) {
        Integer id = STYLE_IDS.get(name);
        // Misses are cached too, as 0, so an absent style is looked up only once until release
        // clears the cache.
        if (id == null) {
            Context context = ContextHolder.getContext();
            id = context.getResources().getIdentifier(name, "style", context.getPackageName());
            STYLE_IDS.put(name, id);
        }
        return id;
    }

    public static void release() {
        STYLE_IDS.clear();
    }
}
