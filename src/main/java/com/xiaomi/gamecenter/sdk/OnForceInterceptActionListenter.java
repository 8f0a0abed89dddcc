/*
 * Choices on the forced-intercept screen: close it, or follow an action.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnForceInterceptActionListenter {
    void onClose();

    void action(String action);
}
