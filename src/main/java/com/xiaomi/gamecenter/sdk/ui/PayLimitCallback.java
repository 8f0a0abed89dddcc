package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitCallback implements PayLimitNoticeDialog.OnActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String errorCode;
    final PayListActivity.PayLimitHandler holder;

    PayLimitCallback(PayListActivity.PayLimitHandler handler, String str) {
        this.holder = handler;
        this.errorCode = str;
    }

    @Override // com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog.OnActionListener
    public void onLimitClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.access$11900(this.holder.this$0, 3106, "");
    }

    @Override // com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog.OnActionListener
    public void onLimitConfirmed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if ("4010".equals(this.errorCode)) {
            PayListActivity.access$12500(this.holder.this$0);
        }
    }
}
