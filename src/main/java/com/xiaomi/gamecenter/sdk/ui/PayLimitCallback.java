/*
 * Handles the buttons of a PayLimitNoticeDialog for PayListActivity. It holds the PayLimitHandler
 * and the error code that raised the dialog. Closing answers the holder's activity with error 3106
 * and an empty message. Confirming starts verification only for code "4010". A PatchProxy.proxy
 * result that isSupported skips either body.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitCallback implements PayLimitNoticeDialog.OnActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String errorCode;
    final PayListActivity.PayLimitHandler holder;

    PayLimitCallback(PayListActivity.PayLimitHandler handler, String errorCode) {
        this.holder = handler;
        this.errorCode = errorCode;
    }

    @Override // com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog.OnActionListener
    public void onLimitClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.answerError(this.holder.activity, 3106, "");
    }

    @Override // com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog.OnActionListener
    public void onLimitConfirmed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any other code makes confirming do nothing. Putting the literal first also lets a null
        // code fall through without throwing.
        if ("4010".equals(this.errorCode)) {
            PayListActivity.startVerification(this.holder.activity);
        }
    }
}
