// Stand-in for the game-services library's hot-fix runtime, which can't be had: a patch that replaces methods by number.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    boolean supports(int methodNumber);

    Object dispatch(int methodNumber, Object target, Object[] args);
}
