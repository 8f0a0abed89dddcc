/*
 * Checks that a deep-link string is non-empty and parses to a URI that has a scheme.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

public final class DeepLinkUtils {
    private DeepLinkUtils() {
    }

    public static boolean isValid(String deeplink) {
        return !TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(Uri.parse(deeplink).getScheme());
    }
}
