/*
 * Verification listener that ends a PayListActivity payment whatever the result. Success and
 * failure both finish the activity without a transition and report error -1001 with a message
 * asking to place the order again. closeProgress does nothing. Both handlers return early when
 * PatchProxy.proxy reports the call as supported.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListCancelListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PayListActivity activity;

    PayListCancelListener(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        // Calling overridePendingTransition(0, 0) right after finish suppresses the closing
        // animation.
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.answerError(this.activity, -1001, "请重新发起订单");
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.answerError(this.activity, -1001, "请重新发起订单");
    }
}
