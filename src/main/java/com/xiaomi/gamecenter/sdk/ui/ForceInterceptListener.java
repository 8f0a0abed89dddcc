/*
 * Listener for a ForceInterceptActivity. Closing calls ServiceClient.handleInterceptClose, and an
 * action string goes with the activity and its application Context to
 * ForceInterceptActivity.openAction. Each method first calls PatchProxy.proxy with the static
 * changeQuickRedirect. If the result isSupported, the method returns without running its own body.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnForceInterceptActionListenter;
import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ForceInterceptListener implements OnForceInterceptActionListenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ForceInterceptActivity activity;

    ForceInterceptListener(ForceInterceptActivity forceInterceptActivity) {
        this.activity = forceInterceptActivity;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnForceInterceptActionListenter
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ServiceClient.handleInterceptClose();
    }

    @Override // com.xiaomi.gamecenter.sdk.OnForceInterceptActionListenter
    public void action(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 973, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The application Context is passed, not the activity itself.
        ForceInterceptActivity.openAction(this.activity, this.activity.getApplicationContext(), action);
    }
}
