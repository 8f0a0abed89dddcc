/*
 * Runs one HTTP download to a file on a background thread and reports to its listener. The
 * listener gets onStart, then onProgress for each buffer when the length is known, then exactly
 * one of onFinish or onFail. status moves from pending to running to successful or failed, and
 * isRunning turns false before the final callback. install hands the finished file to the system
 * installer.
 */
package com.miui.zeus.mimo.sdk;

import android.app.DownloadManager;
import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads one APK; status holds DownloadManager's codes.
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    public volatile boolean isRunning;
    public volatile int status = DownloadManager.STATUS_PENDING;
    public final String filePath;

    private final Context context;
    private final String url;
    private final DownloadStateListener listener;

    DownloadTask(Context context, String url, String filePath, DownloadStateListener listener) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays -1 if the connection fails before a response code is read, and onFail then
        // receives -1.
        int code = -1;
        status = DownloadManager.STATUS_RUNNING;
        listener.onStart(this);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            code = connection.getResponseCode();
            // Any other response leaves status running, and the check below turns that into
            // failed.
            if (code == HttpURLConnection.HTTP_OK) {
                long total = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Integer percentage: 500 of 2000 bytes gives 25. Skipped when the
                            // server sends no length (-1).
                            listener.onProgress(this, (int) (done * 100 / total));
                        }
                    }
                }
                status = DownloadManager.STATUS_SUCCESSFUL;
            }
            connection.disconnect();
        } catch (Exception e) {
            Logger.error(TAG, "download failed: " + url, e);
        }
        // Cleared before the callbacks, so a listener already sees the task as stopped.
        isRunning = false;
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            listener.onFinish(this, filePath);
        } else {
            status = DownloadManager.STATUS_FAILED;
            listener.onFail(this, code);
        }
    }

    public void install() {
        listener.onInstallStart();
        AndroidUtils.installApk(context, filePath);
    }
}
