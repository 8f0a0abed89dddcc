/*
 * Download and install callbacks, one per stage; the failure callbacks carry an error code.
 */
package com.miui.zeus.mimo.sdk.base;

public interface BaseMimoDownloadListener {
    void onDownloadStarted();

    void onDownloadProgressUpdated(int progress);

    void onDownloadPaused();

    void onDownloadFailed(int errorCode);

    void onDownloadFinished();

    void onDownloadCancel();

    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int errorCode);
}
