/*
 * Loads a native library, named through SDKProtected.getString2, when the class is initialized,
 * and ignores every exception or error that this raises.
 */
package com.ixdenix.sdk;

public class SDKProtected_DtcLoader {
    static {
        try {
            SDKProtected.interface11(943);
            System.loadLibrary(SDKProtected.getString2("2171"));
        } catch (Exception | Error ignored) {

        }
    }
    public static native void init();
}
