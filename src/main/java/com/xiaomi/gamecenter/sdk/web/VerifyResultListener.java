/*
 * Receives a verification page's outcome, through one method per result.
 */
package com.xiaomi.gamecenter.sdk.web;

public interface VerifyResultListener {
    void onVerifySuccess();

    void onVerifyFailed();
}
