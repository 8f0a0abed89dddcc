/*
 * Starts activities from Intents or URI strings and reports whether a start worked. launchUri and
 * launchUriWithPackage parse the URI, may bind it to an installed package, add
 * FLAG_ACTIVITY_NEW_TASK and pass it to launchIntent. Each start goes through startActivitySafely,
 * which turns any exception into false.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.net.URISyntaxException;

import mimo_1011.strings.codec.StringDecoder;

public class AppIntentLauncher implements IntentLauncher {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public AppIntentLauncher() {
    }

    @Override
    public boolean launchIntent(Context context, Intent intent) {
        if (context != null && intent != null) {
            boolean result = false;
            // When no package is set, a copy is started first. If that fails, the original Intent
            // is tried, so such an Intent may be started up to twice.
            if (TextUtils.isEmpty(intent.getPackage())) {
                Intent childIntent = new Intent(intent);
                result = startActivitySafely(childIntent, context);
            }

            if (!result) {
                result = startActivitySafely(intent, context);
            }

            return result;
        } else {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
    }

    @Override
    public boolean launchUri(Context context, String uri) {
        return this.launchUriWithPackage(context, uri, null);
    }

    @Override
    public boolean launchUriWithPackage(Context context, String uri, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                intent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }

        // The package name only counts when that app is installed. With no parsed Intent, the
        // package's launch Intent is used; otherwise the parsed Intent is limited to that package.
        // If both end up null, the method returns false.
        if (!TextUtils.isEmpty(packageName) && AndroidUtils.isAppInstalled(context, packageName)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }

        boolean launchIntent = false;
        if (intent != null) {
            // NEW_TASK lets the start succeed from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent = launchIntent(context, intent);
        }

        return launchIntent;
    }

    private boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
