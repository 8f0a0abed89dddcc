/*
 * Treats an activity as unusable when it is null, finishing or already destroyed.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
