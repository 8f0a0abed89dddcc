/*
 * Opens an intent, a URI, or a URI in a given package; each call returns whether the launch
 * succeeded.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {
    boolean launchIntent(Context context, Intent intent);

    boolean launchUri(Context context, String uri);

    boolean launchUriWithPackage(Context context, String uri, String packageName);
}
