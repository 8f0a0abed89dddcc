/*
 * Immutable pair of an error code and a message, built only through create.
 */
package com.miui.zeus.mimo.sdk;

public final class AdError {
    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError create(int code, String message) {
        return new AdError(code, message);
    }

    @Override
    public String toString() {
        // For example, create(3, "timeout") prints as "3 timeout".
        return code + " " + message;
    }
}
