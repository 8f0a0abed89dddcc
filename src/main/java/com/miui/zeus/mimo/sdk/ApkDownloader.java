/*
 * Starts an APK download for an ad into the app's files directory, with the file named after the
 * ad's package. It returns the task at once while the download runs in the background.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;

public final class ApkDownloader {
    private static final ApkDownloader INSTANCE = new ApkDownloader();

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    public DownloadTask download(Context context, BaseAdInfo adInfo, DownloadStateListener listener) {
        File file = new File(context.getFilesDir(), adInfo.getPackageName() + ".apk");
        DownloadTask task = new DownloadTask(context, adInfo.getActionUrl(), file.getPath(), listener);
        // Set before submitting, so the caller sees the task as running even before a pool thread
        // picks it up.
        task.isRunning = true;
        ThreadUtils.BACKGROUND_EXECUTOR.execute(task);
        return task;
    }
}
