// Stand-in for the game-services library's hot-fix runtime, which can't be had: whether a patch ran.
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxyResult {
    public boolean isSupported;
}
