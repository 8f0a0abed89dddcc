/*
 * Click listener that calls MiPayAntiActivity.retry on its activity. If PatchProxy.proxy, given
 * the static changeQuickRedirect, reports the call as supported, the body is skipped.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class MiPayAntiRetryListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiPayAntiActivity activity;

    MiPayAntiRetryListener(MiPayAntiActivity miPayAntiActivity) {
        this.activity = miPayAntiActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1012, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MiPayAntiActivity.retry(this.activity);
    }
}
