package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

// The statistics service is not rebuilt: each number is one log line.
public final class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        // Reads the bean's package-private fields directly. An unset event type prints as "null",
        // and a null bean throws.
        Log.i("DataCollect", "num=" + bean.num + " eventType=" + bean.eventType);
    }
}
