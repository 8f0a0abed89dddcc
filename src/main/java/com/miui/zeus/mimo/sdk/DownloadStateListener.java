/*
 * Callbacks for one download and its install.
 */
package com.miui.zeus.mimo.sdk;

public interface DownloadStateListener {
    void onCancel();

    void onFinish(DownloadTask task, String filePath);

    /**
     * statusCode is the HTTP response code, or -1 when no response was received.
     */
    void onFail(DownloadTask task, int statusCode);

    void onMessage(String message);

    void onPause(DownloadTask task);

    void onStart(DownloadTask task);

    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int failCode);

    /**
     * task may be null when progress comes from the app store's broadcast.
     */
    void onProgress(DownloadTask task, int progress);
}
