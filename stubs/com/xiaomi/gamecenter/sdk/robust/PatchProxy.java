// Stand-in for the game-services library's hot-fix runtime, which can't be had: runs a patched method when a patch is set.
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.supports(methodNumber)) {
            result.isSupported = true;
            // This stub drops what dispatch returns, while the real PatchProxy stores it in the
            // result.
            redirect.dispatch(methodNumber, isStatic ? null : target, args);
        }
        return result;
    }
}
