package com.miui.zeus.mimo.sdk.utils;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public enum HalfType {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }
}
