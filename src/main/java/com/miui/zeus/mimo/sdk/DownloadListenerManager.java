/*
 * Process-wide registry of download listeners keyed by id. It is guarded by the instance lock
 * because the map is a plain HashMap.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import java.util.HashMap;
import java.util.Map;

public final class DownloadListenerManager {
    private static final DownloadListenerManager INSTANCE = new DownloadListenerManager();

    private final Map<String, BaseMimoDownloadListener> listeners = new HashMap<>();

    private DownloadListenerManager() {
    }

    public static DownloadListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String id, BaseMimoDownloadListener listener) {
        // Registering an id again replaces its earlier listener.
        listeners.put(id, listener);
    }

    public synchronized void unregister(String id) {
        listeners.remove(id);
    }
}
