/*
 * Decides what a pay request shows: a limit notice when the request carries a limit code, the
 * real-name verification page when the player is not verified yet, and otherwise two pay buttons.
 * start() keeps the game's callback in a static field and puts the order into the intent. Every
 * outcome goes back through answerSuccess or answerError, which answer that callback and then
 * finish the screen.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.Billing;
import com.xiaomi.hy.dj.PayResultCallback;

// The pay screen: a limit notice, real-name verification first, or the ways to pay.
public class PayListActivity extends Activity {
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_LIMIT_CODE = "limitCode";

    /**
     * This field is shared by all instances, and each start() call replaces it, so only the latest
     * game callback is answered.
     */
    private static PayResultCallback gameCallback;

    // limitCode: the game services' answer for the order, null when it may be paid
    public static void start(Context context, String orderId, String limitCode, PayResultCallback callback) {
        gameCallback = callback;
        Intent intent = new Intent(context, PayListActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_LIMIT_CODE, limitCode);
        // Android throws if an activity is started from a non-Activity context without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String limitCode = getIntent().getStringExtra(EXTRA_LIMIT_CODE);
        if (limitCode != null) {
            new PayLimitHandler(this).show(limitCode);
        } else if (!VerifyID.isVerified()) {
            // The listener is registered before MiVerifyActivity starts, so it is already in
            // VerifyID's list when the page reports a result.
            VerifyID.addListener(new PayListVerifyListener(this));
            startActivity(new Intent(this, MiVerifyActivity.class));
        } else {
            showPayList();
        }
    }

    private void showPayList() {
        final String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button pay = new Button(this);
        pay.setText("Pay");
        // Both buttons pay the order from the intent and differ only in the callback handed to
        // Billing.
        pay.setOnClickListener(v -> Billing.pay(this, orderId, new PayListPayCallback(this)));
        Button other = new Button(this);
        other.setText("Other way to pay");
        other.setOnClickListener(v -> Billing.pay(this, orderId, new PayListFallbackCallback(this)));
        layout.addView(pay);
        layout.addView(other);
        setContentView(layout);
    }

    static void onVerified(PayListActivity activity) {
        // runOnUiThread runs showPayList at once when called on the main thread and posts it
        // otherwise, because views may only be built on that thread.
        activity.runOnUiThread(activity::showPayList);
    }

    /**
     * This method and answerSuccess answer the game only when start() left a callback, and they
     * finish the activity either way.
     */
    static void answerError(PayListActivity activity, int code, String message) {
        if (gameCallback != null) {
            gameCallback.onError(code, message);
        }
        activity.finish();
    }

    static void answerSuccess(PayListActivity activity, String result) {
        if (gameCallback != null) {
            gameCallback.onSuccess(result);
        }
        activity.finish();
    }

    static void startVerification(PayListActivity activity) {
        // This registers a PayListCancelListener, not the PayListVerifyListener that onCreate
        // uses. The test expects a success here to answer the game with -1001 and finish, not to
        // show the pay list.
        VerifyID.addListener(new PayListCancelListener(activity));
        activity.startActivity(new Intent(activity, MiVerifyActivity.class));
    }

    static class PayLimitHandler {
        final PayListActivity activity;

        PayLimitHandler(PayListActivity activity) {
            this.activity = activity;
        }

        void show(String code) {
            new PayLimitNoticeDialog(activity, code, new PayLimitCallback(this, code)).show();
        }
    }
}
