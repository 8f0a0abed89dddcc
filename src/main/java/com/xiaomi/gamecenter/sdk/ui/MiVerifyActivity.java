package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

// The real-name verification page; the page reports its result through the JavaScript interface.
public class MiVerifyActivity extends Activity {
    public static final String JS_INTERFACE = "MiVerify";
    // the manifest's <meta-data> that holds the verification page's URL
    private static final String VERIFY_URL_KEY = "com.xiaomi.gamecenter.sdk.VERIFY_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript must be on for the page to call the result callback.
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl, so the interface exists when the page first loads.
        webView.addJavascriptInterface(new MiVerifyResultCallback(this), JS_INTERFACE);
        setContentView(webView);
        try {
            // The URL comes from the app's own manifest; if the lookup fails, the screen closes.
            webView.loadUrl(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(VERIFY_URL_KEY));
        } catch (PackageManager.NameNotFoundException e) {
            finish();
        }
    }

    static void markVerified(MiVerifyActivity activity) {
        // Records the result through VerifyID's static setter; nothing here sets it back to false.
        VerifyID.setVerified(true);
    }
}
