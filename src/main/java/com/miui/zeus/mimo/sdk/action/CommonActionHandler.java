/*
 * Turns an ad click into one action: launching an installed app by deep link or package name,
 * opening the landing page in the in-app web view or through an external intent, or downloading
 * and installing the app. handleClick and clickAd filter clicks by area type and a one-second
 * debounce, then run handleAdClick on a background executor. handleAdClick stores the ad in the
 * shared adInfo field, which later callbacks, receivers and reports read. Dialogs and
 * ActionListener results are posted to the main thread. Download and install events flow through
 * the single InstallStateListener to the caller's download listener, and release() unregisters
 * both receivers and dismisses any open dialog.
 */
package com.miui.zeus.mimo.sdk.action;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.ActivityTracker;
import com.miui.zeus.mimo.sdk.ActivityUtils;
import com.miui.zeus.mimo.sdk.AdError;
import com.miui.zeus.mimo.sdk.AdInfoCache;
import com.miui.zeus.mimo.sdk.ApkDownloader;
import com.miui.zeus.mimo.sdk.AppIntentLauncher;
import com.miui.zeus.mimo.sdk.ContextHolder;
import com.miui.zeus.mimo.sdk.DeepLinkUtils;
import com.miui.zeus.mimo.sdk.DownloadListenerManager;
import com.miui.zeus.mimo.sdk.DownloadRecordManager;
import com.miui.zeus.mimo.sdk.DownloadStateListener;
import com.miui.zeus.mimo.sdk.DownloadTask;
import com.miui.zeus.mimo.sdk.EventReporter;
import com.miui.zeus.mimo.sdk.IdGenerator;
import com.miui.zeus.mimo.sdk.Logger;
import com.miui.zeus.mimo.sdk.ResourceUtils;
import com.miui.zeus.mimo.sdk.ThreadUtils;
import com.miui.zeus.mimo.sdk.TrackReporter;
import com.miui.zeus.mimo.sdk.UrlConfig;
import com.miui.zeus.mimo.sdk.UrlUtils;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MimoTemplateDeepLinkTipsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.ad.common.io.FileUtil;
import com.xiaomi.ad.common.io.IoUtil;

import mimo_1011.strings.codec.StringDecoder;

/**
 * One instance keeps state only for the most recently clicked ad, its latest download task and at
 * most one receiver of each kind, so reuse across ads shares these fields.
 */
public final class CommonActionHandler<T extends BaseAdInfo> {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * isMarketVersionSupported compares against this; below it openUrlIntent returns false and
     * handleAdClick falls back to the landing page.
     */
    private static final int MIN_MARKET_VERSION_CODE = 1914670;

    /**
     * Used by isClickAllowed with a <= test, so a click exactly 1000 ms after the last accepted
     * one is still rejected.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;

    /**
     * Holds the application context rather than the one passed in, so receivers registered here
     * and activities started from here never keep an Activity alive.
     */
    private Context context;

    /**
     * May be null when constructed; reportEventIf creates an EventReporter on first use.
     */
    private EventReporter eventReporter;

    /**
     * The deep link tips dialog while it is shown, otherwise null; showDeepLinkTips checks it so a
     * second dialog is not stacked, and the button handlers and release() clear it.
     */
    private Dialog dialog;

    /**
     * Set by handleAdClick on the background thread and read later by PackageChangeReceiver,
     * InstallStateListener.onStart, reportAction and some failure reports, so those always see the
     * latest click.
     */
    private T adInfo;

    /**
     * Written by the install listener and the package receiver; here it is only exposed through
     * getBusy and is not consulted by the click handling.
     */
    private boolean busy;

    /**
     * Time in ms of the last accepted click; starting at 0 means the first click always passes
     * isClickAllowed.
     */
    private long lastClickTime;

    /**
     * Last task returned by ApkDownloader; startDownload inspects it to skip a second download
     * while one runs or to install a finished file.
     */
    private DownloadTask downloadTask;

    /**
     * Registered at most once per handler, bound to the package of the first ad that reaches
     * registerMarketReceiver, and wired to installListener.
     */
    private MarketDownloadBroadcastReceiver marketReceiver;

    /**
     * Registered for not-yet-installed app download ads; it unregisters itself after a matching
     * action.
     */
    private PackageChangeReceiver packageReceiver;

    private ActionListener actionListener;

    private BaseMimoDownloadListener downloadListener;

    /**
     * Regenerated on every setDownloadListener call; it keys the download listener in
     * DownloadListenerManager, is passed to WebViewActivity as an extra and is used by release()
     * to unregister.
     */
    private String sessionId;

    /**
     * Only used when the ad enables handling deep links through it; built from ContextHolder's
     * context, not the constructor argument.
     */
    private RemoteInstallProxy remoteInstallProxy;

    /**
     * One shared instance for every download and for the market receiver, so all their callbacks
     * reach the same downloadListener and busy flag.
     */
    private InstallStateListener installListener = new InstallStateListener();

    /**
     * success is true only when the user pressed continue in the tips dialog; it is false when no
     * popup was shown.
     */
    public interface ContinueCallback {
        void onResult(boolean success);
    }

    /**
     * Receives the click outcome on the main thread via notifyActionResult.
     */
    public interface ActionListener {
        void onActionResult(boolean success);
    }

    public CommonActionHandler(Context context, EventReporter eventReporter) {
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        remoteInstallProxy = new RemoteInstallProxy(ContextHolder.getContext());
    }

    /**
     * Builds a URL from the base URL, two decoded fragments and the URL-encoded action URL of the
     * current ad, and requests it on the background executor; only PackageChangeReceiver calls
     * this, after a matching install action.
     */
    private void reportAction() {
        ThreadUtils.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IoUtil.request(UrlConfig.getBaseUrl(context) 
                    + StringDecoder.decode(new byte[]{}, "") 
                    + UrlUtils.encode(adInfo.getActionUrl()) 
                    + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Landscape uses a fixed 349 dp width; portrait uses the screen width minus 21.8 dp on each
     * side, e.g. on a 1080 px screen at density 3 each margin is about 65 px, leaving about 950
     * px. Height always wraps the content. Returns silently when the dialog has no window or
     * attributes.
     */
    private void adjustDialogSize(Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }

        int screenOrientation = activity.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = AndroidUtils.dp2px(activity, 349.0f);
        } else {
            params.width = AndroidUtils.getScreenWidth(activity) - 2 * AndroidUtils.dp2px(activity, 21.8f);
        }

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Caches the ad under a fresh id and registers the download listener under sessionId before
     * starting WebViewActivity, since only the two ids travel in the intent extras. Any exception
     * is reported as APP_H5_LAUNCH_FAIL with code -1007 against the stored adInfo field.
     */
    private void openWebPage(Context context, T adInfo) {
        try {
            if (context == null || adInfo == null || TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }

            String pageId = IdGenerator.generate();
            AdInfoCache.put(pageId, adInfo);
            DownloadListenerManager.getInstance().register(sessionId, downloadListener);

            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), pageId);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), sessionId);

            // handleLandingPage passes the application context, so this branch applies there;
            // Android requires NEW_TASK to start an activity from a non-Activity context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            Logger.info(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));

        } catch (Exception e) {
            reportEventWithError(AdEvent.APP_H5_LAUNCH_FAIL, this.adInfo, 
                AdError.create(-1007, StringDecoder.decode(new byte[]{}, "")));
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Runs on the main thread, posted by showSdkPopupOrCallback. When there is no valid current
     * activity or a dialog is already showing, it returns without invoking the callback, so that
     * click ends with no action and no result notification.
     */
    private void showDeepLinkTips(final ContinueCallback callback) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        Logger.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        reportEvent(AdEvent.CUSTOM_POPUP_WINDOW_VIEW, adInfo);

        MimoTemplateDeepLinkTipsView tipsView = MimoTemplateDeepLinkTipsView.create(activity);
        // An empty listener makes the tips view clickable, so taps on its body do nothing.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Abandon only dismisses; the callback is never run, so the action stops here and the
        // ActionListener is not told.
        tipsView.setClickAbandonBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        // Continue dismisses the dialog, then runs the callback with true on the background
        // executor, so the app launch and reporting inside it run off the main thread, like the
        // path without a popup.
        tipsView.setContinueCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                ThreadUtils.BACKGROUND_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                });
            }
        });

        // Cancelable and outside-touch dismissal are turned off below, so only the two buttons or
        // release() close this dialog.
        dialog = new Dialog(activity, ResourceUtils.getStyleId(StringDecoder.decode(new byte[]{}, "")));
        dialog.setContentView(tipsView);
        adjustDialogSize(activity, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs on the background executor from clickAd. Installed app download ads go through an
     * optional popup to an app launch; uninstalled ones go to a download, an external store intent
     * or the landing page; other ads try their deep link with the landing page as fallback, or
     * open the landing page directly.
     */
    private void handleAdClick(final T adInfo) {
        if (adInfo == null) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        this.adInfo = adInfo;
        final String jumpTargetType = adInfo.getJumpTargetType();
        // True when the jump target type equals a decoded constant; it forces handleLandingPage
        // onto the intent path instead of the in-app web view.
        final boolean isOpenInNativeBrowser = TextUtils.equals(
            StringDecoder.decode(new byte[]{}, ""), jumpTargetType);

        if (adInfo.isAppDownloadAd()) {
            if (AndroidUtils.isAppInstalled(context, adInfo.getPackageName())) {
                showSdkPopupOrCallback(adInfo, false, new ContinueCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // When the deep link or package launch fails, launchPackage retries by
                        // package name; it reports its events only if the deep link was valid,
                        // because otherwise launchDeepLinkOrPackage has already reported
                        // package-name events.
                        if (!launchDeepLinkOrPackage(adInfo)) {
                            launchPackage(adInfo, DeepLinkUtils.isValid(adInfo.getDeeplink()));
                        }
                        notifyActionResult(success);
                    }
                });
                return;
            }

            // Float card data, when present, is used in place of the landing page URL.
            String urlToOpen = !TextUtils.isEmpty(adInfo.getFloatCardData()) 
                ? adInfo.getFloatCardData() : adInfo.getLandingPageUrl();
            Logger.debug(LOG_TAG, 
                StringDecoder.decode(new byte[]{}, "") 
                + urlToOpen 
                + StringDecoder.decode(new byte[]{}, ""));

            // Registered before any branch, so an install that follows the download or the store
            // page is still seen.
            registerPackageReceiver();

            // With no URL to open, the app is downloaded directly and the listener gets false.
            if (TextUtils.isEmpty(urlToOpen)) {
                startDownload(adInfo);
                notifyActionResult(false);
            } else {
                if (adInfo.isButtonDownload()) {
                    startDownload(adInfo);
                    notifyActionResult(false);
                } else if (openUrlIntent(urlToOpen)) {
                    notifyActionResult(false);
                } else {
                    handleLandingPage(adInfo, isOpenInNativeBrowser, false);
                }
                // Registered on every path that has a URL, including button downloads.
                registerMarketReceiver(adInfo.getPackageName());
            }
            return;
        }

        if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            showSdkPopupOrCallback(adInfo, false, new ContinueCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!launchDeepLinkOrPackage(adInfo)) {
                        // Passing success as isFromButtonClick means that after the user already
                        // pressed continue, handleLandingPage skips a second popup and reports
                        // true.
                        handleLandingPage(adInfo, isOpenInNativeBrowser, success);
                    } else {
                        notifyActionResult(success);
                    }
                }
            });
        } else {
            handleLandingPage(adInfo, isOpenInNativeBrowser, false);
        }
    }

    private void registerMarketReceiver(String packageName) {
        // Only one market receiver per handler; later ads with another package reuse the first
        // one.
        if (installListener == null || marketReceiver != null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        marketReceiver = new MarketDownloadBroadcastReceiver(packageName);
        marketReceiver.setListener(installListener);
        context.registerReceiver(marketReceiver, filter);
    }

    /**
     * Listens with system high priority for three decoded actions on a decoded data scheme;
     * PackageChangeReceiver takes the package from the URI's scheme-specific part. A no-op when
     * already registered.
     */
    private void registerPackageReceiver() {
        if (packageReceiver != null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addDataScheme(StringDecoder.decode(new byte[]{}, ""));

        packageReceiver = new PackageChangeReceiver();
        context.registerReceiver(packageReceiver, filter);
    }

    private void startDownload(final T adInfo) {
        // A click while the previous download runs is ignored.
        if (downloadTask != null && downloadTask.isRunning) {
            return;
        }
        // a finished download whose file is still present is installed instead of downloaded again
        if (downloadTask != null && downloadTask.status == DownloadManager.STATUS_SUCCESSFUL && FileUtil.fileExists(downloadTask.filePath)) {
            downloadTask.install();
            return;
        }
        // Otherwise a new download starts and replaces the stored task; progress reaches the
        // caller through installListener.
        downloadTask = ApkDownloader.getInstance().download(context, adInfo, installListener);
    }

    /**
     * Events are emitted only when hasValidDeepLink is true; the launch itself is attempted either
     * way unless the package name is null.
     */
    private void launchPackage(T adInfo, boolean hasValidDeepLink) {
        reportEventIf(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo, null, hasValidDeepLink);
        if (adInfo.getPackageName() == null || !AndroidUtils.launchApp(context, adInfo.getPackageName())) {
            reportEventIf(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo, 
                AdError.create(-10005, StringDecoder.decode(new byte[]{}, "")), 
                hasValidDeepLink);
        } else {
            reportEventIf(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo, null, hasValidDeepLink);
        }
    }

    /**
     * Without the remote flag, the link is opened directly and failures report -10001 (valid deep
     * link) or -10002 (package only). With it, the remote proxy is tried first between two track
     * reports, then the direct open as fallback, with failures reporting -10003 or -10004. A
     * Throwable returns false without a fail event.
     */
    private boolean launchDeepLinkOrPackage(BaseAdInfo adInfo) {
        try {
            String deepLink = adInfo.getDeeplink();
            // Chooses whether start, success and fail events use the deep link or package name
            // variants; an invalid link is still passed to tryOpenDeepLink together with the
            // package name.
            boolean hasValidDeepLink = DeepLinkUtils.isValid(adInfo.getDeeplink());

            if (hasValidDeepLink) {
                reportEvent(AdEvent.APP_LAUNCH_START_DEEPLINK, adInfo);
            } else {
                reportEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
            }

            boolean launchResult = false;
            if (!adInfo.isHandleDeeplinkViaMsaEnable()) {
                launchResult = tryOpenDeepLink(adInfo.getDeeplink(), adInfo.getPackageName());
                if (launchResult) {
                    if (hasValidDeepLink) {
                        reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    } else {
                        reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    }
                    return true;
                }
                if (hasValidDeepLink) {
                    reportEventWithError(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo, 
                        AdError.create(-10001, 
                            StringDecoder.decode(new byte[]{}, "")));
                } else {
                    reportEventWithError(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo, 
                        AdError.create(-10002, 
                            StringDecoder.decode(new byte[]{}, "")));
                }
                return false;
            }

            TrackReporter.report(adInfo.getUpId(), StringDecoder.decode(new byte[]{}, ""), null, 
                System.currentTimeMillis(), null);

            launchResult = remoteInstallProxy.openApp(adInfo.getValidationInfo(), adInfo.getPackageName(), deepLink);
            Logger.debug(LOG_TAG, launchResult 
                ? StringDecoder.decode(new byte[]{}, "") 
                : StringDecoder.decode(new byte[]{}, ""));

            TrackReporter.report(adInfo.getUpId(), launchResult 
                ? StringDecoder.decode(new byte[]{}, "") 
                : StringDecoder.decode(new byte[]{}, ""), null, 
                System.currentTimeMillis(), null);

            if (!launchResult) {
                launchResult = tryOpenDeepLink(adInfo.getDeeplink(), adInfo.getPackageName());
            }

            if (launchResult) {
                if (hasValidDeepLink) {
                    reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                } else {
                    reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                }
            } else {
                if (hasValidDeepLink) {
                    reportEventWithError(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo, 
                        AdError.create(-10003, 
                            StringDecoder.decode(new byte[]{}, "")));
                } else {
                    reportEventWithError(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo, 
                        AdError.create(-10004, 
                            StringDecoder.decode(new byte[]{}, "")));
                }
            }
            return launchResult;
        } catch (Throwable th) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), th);
            return false;
        }
    }

    /**
     * The package name limits which app handles the URI; handleLandingPage passes null so any
     * handler may open the landing page URL.
     */
    private boolean tryOpenDeepLink(String deeplink, String packageName) {
        Logger.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), deeplink);
        return new AppIntentLauncher().launchUriWithPackage(context, deeplink, packageName);
    }

    /**
     * A network URL not forced to the native browser opens the in-app web view at once, with no
     * popup. Any other URL goes through the optional popup and is then opened by intent. An empty
     * URL returns without notifying the ActionListener.
     */
    private void handleLandingPage(final T adInfo, boolean isOpenInNativeBrowser, final boolean isFromButtonClick) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }

        reportEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
        if (URLUtil.isNetworkUrl(landingPageUrl) && !isOpenInNativeBrowser) {
            openWebPage(context, adInfo);
            // isFromButtonClick is true only when this was reached after the user pressed
            // continue, so that confirmation is still reported as success.
            notifyActionResult(isFromButtonClick);
            return;
        }

        showSdkPopupOrCallback(adInfo, isFromButtonClick, new ContinueCallback() {
            @Override
            public void onResult(boolean success) {
                if (tryOpenDeepLink(adInfo.getLandingPageUrl(), null)) {
                    reportEvent(AdEvent.APP_H5_LAUNCH_SUCCESS, adInfo);
                } else {
                    reportEventWithError(AdEvent.APP_H5_LAUNCH_FAIL, CommonActionHandler.this.adInfo, 
                        AdError.create(-1008, StringDecoder.decode(new byte[]{}, "")));
                }
                // Reports true if the user confirmed in this popup or an earlier one, whether or
                // not the URL actually opened.
                notifyActionResult(isFromButtonClick || success);
            }
        });
    }

    /**
     * Opens the URL only when it has a supported scheme and the target package's version is high
     * enough, pinning the intent to a decoded package; NEW_TASK is needed because it starts from
     * the application context. A false result sends handleAdClick to the landing page.
     */
    private boolean openUrlIntent(String url) {
        if (TextUtils.isEmpty(url) || !isSupportedScheme(url) || !isMarketVersionSupported(context)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    /**
     * The URL must start with one of two decoded prefixes.
     */
    private boolean isSupportedScheme(String url) {
        return url.startsWith(StringDecoder.decode(new byte[]{}, "")) 
            || url.startsWith(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The listener is read when the posted runnable runs, so a listener set in between receives
     * the result.
     */
    private void notifyActionResult(final boolean success) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (actionListener != null) {
                    actionListener.onActionResult(success);
                }
            }
        });
    }

    private void reportEvent(AdEvent eventType, BaseAdInfo adInfo) {
        reportEventWithError(eventType, adInfo, null);
    }

    private void reportEventWithError(AdEvent eventType, BaseAdInfo adInfo, AdError error) {
        reportEventIf(eventType, adInfo, error, true);
    }

    /**
     * Every reporting helper ends here; reportCondition lets launchPackage suppress its events.
     */
    private void reportEventIf(AdEvent eventType, BaseAdInfo adInfo, AdError error, boolean reportCondition) {
        if (reportCondition) {
            if (eventReporter == null) {
                eventReporter = new EventReporter();
            }
            eventReporter.report(eventType, adInfo, error);
        }
    }

    /**
     * With no ad, a button-confirmed path or no SDK popup configured, the callback runs at once on
     * the caller's thread with false. Otherwise the tips dialog is posted to the main thread and
     * the callback runs later, only on continue, with true.
     */
    private void showSdkPopupOrCallback(final T adInfo, final boolean isFromButtonClick, 
        final ContinueCallback callback) {
        if (adInfo == null || isFromButtonClick || !adInfo.isShowSdkPopup()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showDeepLinkTips(callback);
            }
        });
    }


    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Each call generates a new sessionId, so set the listener before clicking; openWebPage
     * registers it under the id current at that moment.
     */
    public void setDownloadListener(BaseMimoDownloadListener listener) {
        this.downloadListener = listener;
        this.sessionId = IdGenerator.generate();
    }

    /**
     * Same area test as handleClick but without side effects: a null area is allowed, a disabled
     * area returns false.
     */
    public boolean canClickArea(T adInfo, ClickAreaType clickAreaType) {
        String logMessage;
        
        if (adInfo == null) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        
        if (clickAreaType == null) {
            return true;
        }
        
        ClickEventType clickEventType = adInfo.typeOf(clickAreaType);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                logMessage = 
                    StringDecoder.decode(new byte[]{}, "") 
                    + clickAreaType.getDescribe() 
                    + StringDecoder.decode(new byte[]{}, "");
            } else {
                logMessage = 
                    StringDecoder.decode(new byte[]{}, "") 
                    + clickAreaType.getDescribe() 
                    + StringDecoder.decode(new byte[]{}, "");
            }
            Logger.debug(LOG_TAG, logMessage);
            return false;
        }
        return true;
    }

    /**
     * A null area skips the area rules and clicks directly. A disabled area only logs. Any other
     * type is stored on the ad before clickAd.
     */
    public void handleClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (clickAreaType == null) {
            Logger.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
            clickAd(adInfo);
            // This false result is posted even when the debounce drops the click.
            notifyActionResult(false);
            return;
        }

        String logMessage;
        ClickEventType clickEventType = adInfo.typeOf(clickAreaType);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                logMessage = 
                    StringDecoder.decode(new byte[]{}, "") 
                    + clickAreaType.getDescribe() 
                    + StringDecoder.decode(new byte[]{}, "");
            } else {
                logMessage = 
                    StringDecoder.decode(new byte[]{}, "") 
                    + clickAreaType.getDescribe() 
                    + StringDecoder.decode(new byte[]{}, "");
            }
            Logger.debug(LOG_TAG, logMessage);
            return;
        }

        // The switch only chooses the log message; handling does not depend on the branch taken.
        switch (clickEventType) {
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    logMessage = 
                        StringDecoder.decode(new byte[]{}, "") 
                        + clickAreaType.getDescribe() 
                        + StringDecoder.decode(new byte[]{}, "");
                } else {
                    logMessage = 
                        StringDecoder.decode(new byte[]{}, "") 
                        + clickAreaType.getDescribe() 
                        + StringDecoder.decode(new byte[]{}, "");
                }
                Logger.debug(LOG_TAG, logMessage);
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                logMessage = 
                    StringDecoder.decode(new byte[]{}, "") 
                    + clickAreaType.getDescribe() 
                    + StringDecoder.decode(new byte[]{}, "");
                Logger.debug(LOG_TAG, logMessage);
                break;
            case CLICK_AUTO_DOWNLOAD:
                logMessage = 
                    StringDecoder.decode(new byte[]{}, "") 
                    + clickAreaType.getDescribe() 
                    + StringDecoder.decode(new byte[]{}, "");
                Logger.debug(LOG_TAG, logMessage);
                break;
        }

        // Set on the ad object before clickAd, so the background handling sees the type chosen for
        // this area.
        adInfo.setClickEventType(clickEventType);
        clickAd(adInfo);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean getBusy() {
        return this.busy;
    }

    /**
     * The debounce runs on the caller's thread before handing off. E.g. clicks at 5000, 5800 and
     * 6100 ms: the first passes, the second is dropped (800 ms), and the third passes because 6100
     * − 5000 = 1100 ms, since dropped clicks do not update lastClickTime.
     */
    public void clickAd(final T adInfo) {
        if (!isClickAllowed()) {
            return;
        }

        ThreadUtils.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                handleAdClick(adInfo);
            }
        });
    }

    // ignores clicks that follow the previous accepted one within the interval
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= CLICK_INTERVAL_MS) {
            return false;
        }

        lastClickTime = currentTime;
        return true;
    }

    /**
     * Compares the installed version code of a decoded package name with MIN_MARKET_VERSION_CODE.
     */
    public boolean isMarketVersionSupported(Context context) {
        return AndroidUtils.getVersionCode(context, 
            StringDecoder.decode(new byte[]{}, "")) 
            >= MIN_MARKET_VERSION_CODE;
    }

    /**
     * Releases the market receiver before unregistering it, then the package receiver, the dialog,
     * the session's download listener and resources. Everything sits in one try, so an exception
     * skips the remaining steps. Running downloads are not cancelled.
     */
    public void release() {
        try {
            if (marketReceiver != null) {
                marketReceiver.release();
                context.unregisterReceiver(marketReceiver);
                marketReceiver = null;
            }

            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            DownloadListenerManager.getInstance().unregister(sessionId);
            ResourceUtils.release();
        } catch (Exception e) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Forwards each download and install callback to downloadListener when one is set. busy is set
     * to true on start, progress, pause, finish and install start, and to false on cancel, failure
     * and install success or failure.
     */
    public class InstallStateListener implements DownloadStateListener {
        private InstallStateListener() {
        }

        @Override
        public void onCancel() {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""));
            CommonActionHandler.this.setBusy(false);

            if (downloadListener != null) {
                downloadListener.onDownloadCancel();
            }
        }

        @Override
        public void onFinish(DownloadTask task, String filePath) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""), 
                filePath);
            CommonActionHandler.this.setBusy(true);

            if (downloadListener != null) {
                downloadListener.onDownloadFinished();
            }

            // Installation is started only when the reported file exists.
            if (FileUtil.fileExists(filePath)) {
                AndroidUtils.installApk(context, filePath);
            }
        }

        @Override
        public void onFail(DownloadTask task, int statusCode) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""), 
                statusCode);
            CommonActionHandler.this.setBusy(false);

            if (downloadListener != null) {
                downloadListener.onDownloadFailed(statusCode);
            }
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onPause(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""));
            CommonActionHandler.this.setBusy(true);

            if (downloadListener != null) {
                downloadListener.onDownloadPaused();
            }
        }

        @Override
        public void onStart(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""));
            CommonActionHandler.this.setBusy(true);

            if (downloadListener != null) {
                downloadListener.onDownloadStarted();
            }

            // Records a JSON clone of the current ad, stamped with the start time, in
            // DownloadRecordManager; null is added when no ad has been clicked.
            BaseAdInfo adInfo = null;
            if (CommonActionHandler.this.adInfo != null) {
                adInfo = CommonActionHandler.this.adInfo.cloneByJson();
            }
            if (adInfo != null) {
                adInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            DownloadRecordManager.getInstance().add(adInfo);
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""));
            CommonActionHandler.this.setBusy(true);

            if (downloadListener != null) {
                downloadListener.onInstallStart();
            }
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""));
            CommonActionHandler.this.setBusy(false);

            if (downloadListener != null) {
                downloadListener.onInstallSuccess();
            }
        }

        @Override
        public void onInstallFailed(int failCode) {
            String logMessage = 
                StringDecoder.decode(new byte[]{}, "") 
                + failCode;
            Logger.error(StringDecoder.decode(new byte[]{}, ""), logMessage);
            CommonActionHandler.this.setBusy(false);

            if (downloadListener != null) {
                downloadListener.onInstallFailed(failCode);
            }
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, ""), 
                progress);
            CommonActionHandler.this.setBusy(true);

            if (downloadListener != null) {
                downloadListener.onDownloadProgressUpdated(progress);
            }
        }
    }

    /**
     * Reacts only to broadcasts whose data URI names the package of the current ad.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            Uri data = intent.getData();
            if (data == null) {
                return;
            }

            String packageName = data.getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName) || 
                !TextUtils.equals(adInfo.getPackageName(), packageName)) {
                return;
            }

            String action = intent.getAction();
            // the decoded action names are matched by hash code first, then by equality
            int actionIndex = -1;
            int hashCode = action.hashCode();
            if (hashCode == -810471698) {
                if (action.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    actionIndex = 0;
                }
            } else if (hashCode == 525384130) {
                if (action.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    actionIndex = 1;
                }
            } else if (hashCode == 1544582882 && action.equals(StringDecoder.decode(new byte[]{}, ""))) {
                actionIndex = 2;
            }

            // Action 1 clears busy and keeps the receiver registered. Actions 0 and 2 also
            // unregister the receiver and call reportAction. Any other action is ignored.
            if (actionIndex == 1) {
                setBusy(false);
                return;
            }
            if (actionIndex != 0 && actionIndex != 2) {
                return;
            }

            setBusy(false);
            try {
                CommonActionHandler.this.context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            } catch (IllegalArgumentException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, ""), 
                    StringDecoder.decode(new byte[]{}, ""), e);
            }
            reportAction();
        }
    }

}
