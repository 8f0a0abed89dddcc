/*
 * Runs the game-services screens in Robolectric: real-name verification, the pay list, the limit
 * notice, the anti notice and the forced stop. Each result the game receives is recorded in
 * answers. The verification page is driven by calling its JavaScript interface directly.
 * Activities that the code starts are taken from the shadow's started-intent queue and then
 * launched by hand, because startActivity alone creates nothing under Robolectric.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.gamecenter.sdk.web.VerifyResultListener;
import com.xiaomi.hy.dj.Billing;
import com.xiaomi.hy.dj.PayResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    /**
     * The game callback records "success" plus the result, or the code and message separated by a
     * space, so an empty message leaves a trailing space, as in "-1001 ".
     */
    private final PayResultCallback game = new PayResultCallback() {
        @Override
        public void onSuccess(String result) {
            answers.add("success " + result);
        }

        @Override
        public void onError(int code, String message) {
            answers.add(code + " " + message);
        }
    };

    /**
     * VerifyID and Billing keep static state that would otherwise carry over into the next test.
     * PayListActivity's callback is replaced by the next start() call instead.
     */
    @After
    public void tearDown() {
        VerifyID.setVerified(false);
        VerifyID.clearListeners();
        Billing.setPaid(false);
    }

    private static ViewGroup content(Activity activity) {
        // The first child of android.R.id.content is the view that the activity passed to
        // setContentView.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PayListActivity startPay(String limitCode) {
        // This starts from the application context, so start() adds NEW_TASK. The recorded intent
        // is then launched to create the activity.
        PayListActivity.start(app, "order-1", limitCode, game);
        return launch(PayListActivity.class, shadowOf(app).getNextStartedActivity());
    }

    // the verification page's JavaScript interface, as the page calls it
    private static VerifyResultListener page(MiVerifyActivity activity) {
        // The verification activity's content view is a WebView, and the interface registered
        // under JS_INTERFACE is what the page would call.
        return (VerifyResultListener) shadowOf((WebView) content(activity)).getJavascriptInterface(MiVerifyActivity.JS_INTERFACE);
    }

    private VerifyResultListener verificationStartedBy(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last activity started from the given one was MiVerifyActivity.
        assertEquals(MiVerifyActivity.class.getName(), intent.getComponent().getClassName());
        return page(launch(MiVerifyActivity.class, intent));
    }

    @Test
    public void verificationResultTellsWaitingListenersAndFinishes() {
        List<String> heard = new ArrayList<>();
        OnRealNameVerifyProcessListener listener = new OnRealNameVerifyProcessListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void closeProgress() {
            }

            public void onFailure() {
                heard.add("failure");
            }
        };
        for (boolean success : new boolean[]{true, false}) {
            // The listener is added twice in each round, so each result is heard twice, and the
            // list must be empty again afterwards.
            VerifyID.addListener(listener);
            VerifyID.addListener(listener);
            VerifyID.setVerified(false);
            MiVerifyActivity activity = launch(MiVerifyActivity.class, new Intent(app, MiVerifyActivity.class));
            // The page loads the verification URL at startup.
            assertEquals("http://localhost:8080/verify", shadowOf((WebView) content(activity)).getLastLoadedUrl());
            if (success) {
                page(activity).onVerifySuccess();
            } else {
                page(activity).onVerifyFailed();
            }
            assertEquals(success, VerifyID.isVerified());
            assertTrue(VerifyID.getListeners().isEmpty());
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("success", "success", "failure", "failure"), heard);
    }

    @Test
    public void eachPayButtonAnswersTheGameAsBillingAnswers() {
        // The player is already verified, so onCreate goes straight to the two buttons.
        VerifyID.setVerified(true);
        for (int button = 0; button < 2; button++) {
            for (boolean paid : new boolean[]{false, true}) {
                Billing.setPaid(paid);
                PayListActivity activity = startPay(null);
                content(activity).getChildAt(button).performClick();
                assertTrue(activity.isFinishing());
            }
        }
        // Both buttons give the same answers. Billing reports "-1 not paid" when it is not paid,
        // and success with the order id when it is.
        assertEquals(List.of("-1 not paid", "success order-1", "-1 not paid", "success order-1"), answers);
    }

    @Test
    public void payWaitsForVerification() {
        // tearDown left the player unverified, so the pay screen first opens verification.
        PayListActivity activity = startPay(null);
        verificationStartedBy(activity).onVerifySuccess();
        // Posted main-thread work must run before the buttons are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, content(activity).getChildCount());

        VerifyID.setVerified(false);
        PayListActivity failed = startPay(null);
        verificationStartedBy(failed).onVerifyFailed();
        // A failed verification answers the game with -1001 and an empty message.
        assertEquals(List.of("-1001 "), answers);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void payLimitNoticeClosesOrSendsToVerification() {
        // Button 1 of the notice is Close. The test expects the game to get 3106 and the screen to
        // finish.
        PayListActivity closed = startPay("3000");
        dialogButton(1).performClick();
        assertTrue(closed.isFinishing());

        PayListActivity confirmed = startPay("4010");
        // Button 2 is Confirm, which starts verification. Even after a success, the game gets
        // -1001 and the screen finishes.
        dialogButton(2).performClick();
        verificationStartedBy(confirmed).onVerifySuccess();
        assertEquals(List.of("3106 ", "-1001 请重新发起订单"), answers);
        assertTrue(confirmed.isFinishing());
    }

    private static View dialogButton(int index) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog's children are the text, Close and Confirm, in the order PayLimitNoticeDialog
        // adds them.
        return ((ViewGroup) root.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void payAntiNoticeClosesOrRetriesTheSameOrder() {
        Intent intent = new Intent(app, MiPayAntiActivity.class).putExtra(PayListActivity.EXTRA_ORDER_ID, "order-1");
        MiPayAntiActivity closed = launch(MiPayAntiActivity.class, intent);
        content(closed).getChildAt(1).performClick();
        assertTrue(closed.isFinishing());

        MiPayAntiActivity retried = launch(MiPayAntiActivity.class, intent);
        // Child 2 opens PayListActivity again for the same order and finishes this screen.
        content(retried).getChildAt(2).performClick();
        Intent retry = shadowOf(retried).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("order-1", retry.getStringExtra(PayListActivity.EXTRA_ORDER_ID));
        assertTrue(retried.isFinishing());
    }

    @Test
    public void forceInterceptOpensActionOrEndsTheGame() {
        Intent intent = new Intent(app, ForceInterceptActivity.class)
            .putExtra(ForceInterceptActivity.EXTRA_TEXT, "Play time is over")
            .putExtra(ForceInterceptActivity.EXTRA_ACTION, "https://localhost/help");
        ForceInterceptActivity activity = launch(ForceInterceptActivity.class, intent);
        // Child 2 opens the EXTRA_ACTION link in a VIEW intent.
        content(activity).getChildAt(2).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://localhost/help", opened.getDataString());

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Child 1 kills the app's own process. ShadowProcess only records the kill, so the test
        // process keeps running.
        content(activity).getChildAt(1).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
