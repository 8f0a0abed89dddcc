package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.AdInfoCache;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import mimo_1011.strings.codec.StringDecoder;

// Shows an ad's landing page.
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is looked up in the process-wide cache by an id extra. After a process restart
        // the cache is empty.
        BaseAdInfo adInfo = AdInfoCache.get(getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, "")));
        // Closes at once when no ad is found, so nothing is loaded.
        if (adInfo == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(adInfo.getLandingPageUrl());
    }
}
