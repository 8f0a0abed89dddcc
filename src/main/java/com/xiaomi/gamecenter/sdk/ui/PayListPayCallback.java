/*
 * Payment result callback for PayListActivity. It tracks an EVENT_PAY number, then forwards the
 * outcome. Success records 3083 and passes the result string to answerSuccess. An error records
 * 3085 for code 185 or 3084 for any other code, then passes the code and message to answerError.
 * Both return early when PatchProxy.proxy reports the call as supported.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListPayCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PayListActivity activity;

    PayListPayCallback(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onSuccess(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1070, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType("EVENT_PAY").build());
        PayListActivity.answerSuccess(this.activity, result);
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onError(int code, String message) {
        if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 1069, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the tracked number depends on the code. For example, code 185 tracks 3085 and code
        // 1 tracks 3084, and both reach answerError with the same code and message.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType("EVENT_PAY").build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType("EVENT_PAY").build());
        }
        PayListActivity.answerError(this.activity, code, message);
    }
}
