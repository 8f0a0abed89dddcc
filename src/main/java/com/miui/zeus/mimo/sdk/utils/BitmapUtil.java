/*
 * Declares the ways a bitmap can be halved, and a table that maps each one to a fixed switch
 * index.
 */
package com.miui.zeus.mimo.sdk.utils;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public enum HalfType {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }

    // Lookup table from HalfType ordinals to switch case indices.
    public static class HalfTypeSwitchMap {
        /**
         * Indexed by ordinal: TOP has ordinal 2, so halfTypeOrdinals[2] is 3. A slot that is never
         * set stays 0.
         */
        public static final int[] halfTypeOrdinals;

        static {
            halfTypeOrdinals = new int[BitmapUtil.HalfType.values().length];
            // Each entry is set in its own try, so one missing constant leaves its slot at 0
            // without stopping the rest.
            try {
                halfTypeOrdinals[BitmapUtil.HalfType.LEFT.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                halfTypeOrdinals[BitmapUtil.HalfType.RIGHT.ordinal()] = 2;
            } catch (NoSuchFieldError unused2) {
            }
            try {
                halfTypeOrdinals[BitmapUtil.HalfType.TOP.ordinal()] = 3;
            } catch (NoSuchFieldError unused3) {
            }
            try {
                halfTypeOrdinals[BitmapUtil.HalfType.BOTTOM.ordinal()] = 4;
            } catch (NoSuchFieldError unused4) {
            }
            try {
                halfTypeOrdinals[BitmapUtil.HalfType.ALL.ordinal()] = 5;
            } catch (NoSuchFieldError unused5) {
            }
        }
    }
}
