/*
 * Drives CommonActionHandler.clickAd and handleClick with ads built from JSON, whose fields choose
 * the path: deeplink, installed app, APK download, landing page, SDK popup or MSA. Reported events
 * are collected in events, and the outcome the action listener sends is held in actionResult.
 * Clicks finish on other threads, so each test calls Wait.until on one of these, a dialog or a
 * listener list before it checks the activities that were started. A local HTTP server stands in
 * for the download host.
 */
package com.miui.zeus.mimo.sdk.action;

import static com.miui.zeus.mimo.sdk.track.AdEvent.APP_LAUNCH_START_DEEPLINK;
import static com.miui.zeus.mimo.sdk.track.AdEvent.APP_LAUNCH_START_PACKAGENAME;
import static com.miui.zeus.mimo.sdk.track.AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
import static com.miui.zeus.mimo.sdk.track.AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
import static com.miui.zeus.mimo.sdk.track.AdEvent.CUSTOM_POPUP_WINDOW_VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.meldaren.mi.Wait;
import com.miui.zeus.mimo.sdk.AdError;
import com.miui.zeus.mimo.sdk.EventReporter;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CommonActionHandlerTest {
    /**
     * This is a thread-safe list because the reporter can run on worker threads while the test
     * thread reads it.
     */
    private final List<AdEvent> events = new CopyOnWriteArrayList<>();
    /**
     * It stays null until the handler reports an outcome, and the Wait conditions test for exactly
     * that.
     */
    private final AtomicReference<Boolean> actionResult = new AtomicReference<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private CommonActionHandler<BaseAdInfo> handler() {
        // Every handler built here writes into the same events and actionResult, so a test that
        // builds two handlers sees both of them in one list.
        CommonActionHandler<BaseAdInfo> handler = new CommonActionHandler<>(app, new EventReporter() {
            @Override
            public void report(AdEvent event, BaseAdInfo adInfo, AdError error) {
                events.add(event);
            }
        });
        handler.setActionListener(actionResult::set);
        return handler;
    }

    private static BaseAdInfo ad(String json) throws Exception {
        return new BaseAdInfo(json);
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns. A null result is how tests show that no further
        // activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deeplinkAdOpensTheDeeplink() throws Exception {
        handler().clickAd(ad("{\"deeplink\":\"game://open\",\"upId\":\"u1\"}"));
        Wait.until(() -> actionResult.get() != null);

        assertEquals("game://open", nextStarted().getDataString());
        assertEquals(List.of(APP_LAUNCH_START_DEEPLINK, APP_LAUNCH_SUCCESS_DEEPLINK), events);
        // The test expects a plain deeplink click to report false, while the popup test expects
        // true after Continue.
        assertFalse(actionResult.get());
    }

    @Test
    public void installedAppOfDownloadAdIsLaunched() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.shop";
        // The package is installed, given a main component, and given a MAIN/LAUNCHER filter.
        // Without that filter the package manager has no launch activity to resolve, and the app
        // could not be opened.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.shop", "com.example.shop.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        handler().clickAd(ad("{\"appDownloadAd\":true,\"packageName\":\"com.example.shop\"}"));
        Wait.until(() -> actionResult.get() != null);

        assertEquals(main, nextStarted().getComponent());
        assertEquals(List.of(APP_LAUNCH_START_PACKAGENAME, APP_LAUNCH_SUCCESS_PACKAGENAME), events);
    }

    /**
     * Records every callback as text, with the progress value or error code included, so a wait
     * can match a string such as "failed 404".
     */
    private static class DownloadEvents implements BaseMimoDownloadListener {
        final List<String> heard = new CopyOnWriteArrayList<>();

        public void onDownloadStarted() {
            heard.add("started");
        }

        public void onDownloadProgressUpdated(int progress) {
            heard.add("progress " + progress);
        }

        public void onDownloadPaused() {
            heard.add("paused");
        }

        public void onDownloadFailed(int errorCode) {
            heard.add("failed " + errorCode);
        }

        public void onDownloadFinished() {
            heard.add("finished");
        }

        public void onDownloadCancel() {
            heard.add("cancel");
        }

        public void onInstallStart() {
            heard.add("install");
        }

        public void onInstallSuccess() {
            heard.add("installed");
        }

        public void onInstallFailed(int errorCode) {
            heard.add("install failed");
        }
    }

    private List<String> download(int httpStatus, String moreJson) throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the ad's actionUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/shop.apk", exchange -> {
            byte[] body = "apk bytes".getBytes();
            // The body "apk bytes" is nine bytes long and is sent for every status, including 404.
            // For this body the expected list holds a single "progress 100".
            exchange.sendResponseHeaders(httpStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            DownloadEvents listener = new DownloadEvents();
            CommonActionHandler<BaseAdInfo> handler = handler();
            handler.setDownloadListener(listener);
            // moreJson is spliced inside the JSON object, so it must start with a comma or be
            // empty.
            handler.clickAd(ad("{\"appDownloadAd\":true,\"packageName\":\"com.example.shop\",\"actionUrl\":"
                + "\"http://localhost:" + server.getAddress().getPort() + "/shop.apk\"" + moreJson + "}"));
            // The wait stops on success or on a failure with this test's status, and it returns
            // the listener's live list.
            Wait.until(() -> listener.heard.contains("finished") || listener.heard.contains("failed " + httpStatus));
            return listener.heard;
        } finally {
            // The server is stopped even when the wait times out.
            server.stop(0);
        }
    }

    @Test
    public void downloadAdDownloadsTheApkAndStartsItsInstall() throws Exception {
        assertEquals(List.of("started", "progress 100", "finished"), download(200, ""));

        Intent install = nextStarted();
        // The APK is saved in the app's files directory under the package name plus ".apk", and
        // the install intent points at that path.
        File apk = new File(app.getFilesDir(), "com.example.shop.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("apk bytes", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void buttonDownloadAdWithLandingPageDownloadsTheApk() throws Exception {
        // The button-download flag takes priority over the landing page here: the APK is still
        // downloaded, and no page is opened.
        assertEquals(List.of("started", "progress 100", "finished"),
            download(200, ",\"buttonDownload\":true,\"landingPageUrl\":\"http://localhost/page\""));
    }

    @Test
    public void failedDownloadIsReportedAndNothingInstalls() throws Exception {
        assertEquals(List.of("started", "failed 404"), download(404, ""));
        // A failed download must not start an install.
        assertNull(nextStarted());
    }

    @Test
    public void landingPageAdOpensWebViewActivity() throws Exception {
        handler().clickAd(ad("{\"landingPageUrl\":\"http://localhost/page\"}"));
        Wait.until(() -> actionResult.get() != null);

        // An ad that has only a landing page opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disabledAreaAndRepeatedClicksAreIgnored() throws Exception {
        BaseAdInfo ad = ad("{\"deeplink\":\"game://open\",\"clickEventTypes\":{\"BUTTON\":\"CLICK_DISABLE\"}}");
        CommonActionHandler<BaseAdInfo> handler = handler();
        // Only BUTTON is disabled. OTHER is not listed in clickEventTypes, so it stays clickable.
        assertFalse(handler.canClickArea(ad, ClickAreaType.BUTTON));
        assertTrue(handler.canClickArea(ad, ClickAreaType.OTHER));

        // The BUTTON click is ignored, the first OTHER click launches, and the second OTHER click
        // is dropped as a repeat.
        handler.handleClick(ad, ClickAreaType.BUTTON);
        handler.handleClick(ad, ClickAreaType.OTHER);
        handler.handleClick(ad, ClickAreaType.OTHER);
        Wait.until(() -> actionResult.get() != null);
        // This extra pause gives a late second launch time to show up before the test asserts
        // there was only one.
        Thread.sleep(200);

        assertEquals(List.of(APP_LAUNCH_START_DEEPLINK, APP_LAUNCH_SUCCESS_DEEPLINK), events);
        assertEquals("game://open", nextStarted().getDataString());
        assertNull(nextStarted());
    }

    private ViewGroup tipsOfPopup(CommonActionHandler<BaseAdInfo> handler) throws Exception {
        // With showSdkPopup set, the handler shows a dialog before it acts. This helper returns
        // the dialog's root view, whose children 1 and 2 the tests click.
        handler.clickAd(ad("{\"deeplink\":\"game://open\",\"showSdkPopup\":true}"));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void popupContinueLaunchesAndAbandonDoesNot() throws Exception {
        // A resumed activity is in place before the popup, and ActivityTracker records it as
        // current, as StartTest checks.
        Robolectric.buildActivity(android.app.Activity.class).setup();

        // Child 1 dismisses the popup without launching. Only the popup-view event is reported,
        // and no outcome is set.
        tipsOfPopup(handler()).getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(CUSTOM_POPUP_WINDOW_VIEW), events);

        // Child 2 continues with the deeplink. events still holds the first popup's entry, so it
        // is not compared here.
        tipsOfPopup(handler()).getChildAt(2).performClick();
        Wait.until(() -> actionResult.get() != null);
        assertEquals("game://open", nextStarted().getDataString());
        assertNull(nextStarted());
        assertTrue(actionResult.get());
    }

    @Test
    public void msaAdOpensDeeplinkWhenRemoteServiceDoesNotAnswer() throws Exception {
        // Robolectric has no remote service to answer, so the ad falls back to opening the
        // deeplink itself and reports the same events as a plain deeplink.
        handler().clickAd(ad("{\"deeplink\":\"game://open\",\"handleDeeplinkViaMsaEnable\":true}"));
        Wait.until(() -> actionResult.get() != null);

        assertEquals("game://open", nextStarted().getDataString());
        assertEquals(List.of(APP_LAUNCH_START_DEEPLINK, APP_LAUNCH_SUCCESS_DEEPLINK), events);
    }

    @Test
    public void releaseDismissesDialogAndUnregistersReceivers() throws Exception {
        Robolectric.buildActivity(android.app.Activity.class).setup();
        CommonActionHandler<BaseAdInfo> handler = handler();
        handler.clickAd(ad("{\"appDownloadAd\":true,\"packageName\":\"com.example.shop\","
            + "\"landingPageUrl\":\"market://details?id=com.example.shop\",\"showSdkPopup\":true}"));
        // This ad shows a popup and registers two receivers. Both are awaited, so release has
        // something to undo.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && shadowOf(app).getRegisteredReceivers().size() == 2);

        handler.release();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
