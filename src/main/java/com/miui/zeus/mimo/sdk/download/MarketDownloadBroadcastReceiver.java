package com.miui.zeus.mimo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.DownloadStateListener;

import mimo_1011.strings.codec.StringDecoder;

// Forwards the app store's download progress for one package.
public class MarketDownloadBroadcastReceiver extends BroadcastReceiver {
    private final String packageName;
    /**
     * Volatile so that a release on one thread is seen by onReceive on another.
     */
    private volatile DownloadStateListener listener;

    public MarketDownloadBroadcastReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void setListener(DownloadStateListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local, so a release between the check and the call cannot leave a null
        // listener.
        DownloadStateListener current = listener;
        if (current == null || intent == null
            || !TextUtils.equals(packageName, intent.getStringExtra(StringDecoder.decode(new byte[]{}, "")))) {
            return;
        }
        // Store downloads have no task, so null is passed. A missing progress extra reads as 0.
        current.onProgress(null, intent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), 0));
    }
}
