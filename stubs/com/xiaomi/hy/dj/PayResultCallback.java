// Stand-in for the billing service's client, which can't be had: how a payment's result comes back.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
