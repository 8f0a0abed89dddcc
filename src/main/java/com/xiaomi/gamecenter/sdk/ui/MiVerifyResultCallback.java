/*
 * Receives a verification result from web page JavaScript; both methods are exposed through
 * @JavascriptInterface. Success marks the activity verified and tracks number 2027, and failure
 * tracks 2028. In both cases each non-null listener from VerifyID.getListeners is notified, the
 * list is cleared so it is not notified twice, and the activity finishes. A PatchProxy.proxy
 * result that isSupported skips the body.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.webkit.JavascriptInterface;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.gamecenter.sdk.web.VerifyResultListener;

public class MiVerifyResultCallback implements VerifyResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiVerifyActivity activity;

    MiVerifyResultCallback(MiVerifyActivity miVerifyActivity) {
        this.activity = miVerifyActivity;
    }

    /**
     * WebView runs JavaScript interface calls on its own bridge thread, not the main thread.
     */
    @JavascriptInterface
    @Override // com.xiaomi.gamecenter.sdk.web.VerifyResultListener
    public void onVerifySuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiVerifyActivity.markVerified(this.activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2027).build());
        // Listeners are cleared only when getListeners returned non-null, after all of them have
        // been told. The activity finishes either way.
        if (VerifyID.getListeners() != null) {
            for (OnRealNameVerifyProcessListener onRealNameVerifyProcessListener : VerifyID.getListeners()) {
                if (onRealNameVerifyProcessListener != null) {
                    onRealNameVerifyProcessListener.onSuccess();
                }
            }
            VerifyID.clearListeners();
        }
        this.activity.finish();
    }

    @JavascriptInterface
    @Override // com.xiaomi.gamecenter.sdk.web.VerifyResultListener
    public void onVerifyFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2028).build());
        if (VerifyID.getListeners() != null) {
            for (OnRealNameVerifyProcessListener onRealNameVerifyProcessListener : VerifyID.getListeners()) {
                if (onRealNameVerifyProcessListener != null) {
                    onRealNameVerifyProcessListener.onFailure();
                }
            }
            VerifyID.clearListeners();
        }
        this.activity.finish();
    }
}
