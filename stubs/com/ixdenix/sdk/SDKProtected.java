// Stand-in for the protection vendor's class, which can't be had: it decodes nothing and loads nothing.
package com.ixdenix.sdk;

public final class SDKProtected {
    private SDKProtected() {
    }

    public static void interface11(int id) {
    }

    public static String getString2(String value) {
        return value;
    }
}
