// Stand-in for the billing service, which can't be had: every order answers unpaid unless a test calls setPaid(true).
package com.xiaomi.hy.dj;

import android.app.Activity;

public final class Billing {
    public static final int NOT_PAID = -1;

    private static volatile boolean paid;

    private Billing() {
    }

    // for tests only: the app never calls this
    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }

    public static void pay(Activity activity, String orderId, PayResultCallback callback) {
        if (paid) {
            callback.onSuccess(orderId);
        } else {
            callback.onError(NOT_PAID, "not paid");
        }
    }
}
