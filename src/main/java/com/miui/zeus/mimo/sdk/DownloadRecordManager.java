/*
 * Process-wide list of recorded download ads. The copy-on-write list lets readers iterate while
 * other threads add.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadRecordManager {
    private static final DownloadRecordManager INSTANCE = new DownloadRecordManager();

    private final List<BaseAdInfo> records = new CopyOnWriteArrayList<>();

    private DownloadRecordManager() {
    }

    public static DownloadRecordManager getInstance() {
        return INSTANCE;
    }

    public void add(BaseAdInfo adInfo) {
        // Null ads are ignored; the same ad may be added more than once.
        if (adInfo != null) {
            records.add(adInfo);
        }
    }
}
