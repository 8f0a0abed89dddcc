/*
 * A code-built screen whose two buttons go to listener objects that call back into close or retry.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// Anti-addiction notice before a payment: close, or retry the payment with the same order.
public class MiPayAntiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Payment is not allowed at this time");
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new MiPayAntiCloseListener(this));
        Button retry = new Button(this);
        retry.setText("Retry");
        retry.setOnClickListener(new MiPayAntiRetryListener(this));
        layout.addView(text);
        layout.addView(close);
        layout.addView(retry);
        setContentView(layout);
    }

    static void close(MiPayAntiActivity activity) {
        // Leaves without retrying, and nothing is passed back to the caller.
        activity.finish();
    }

    static void retry(MiPayAntiActivity activity) {
        Intent intent = new Intent(activity, PayListActivity.class);
        // Copies every extra of this screen's intent, so the payment screen gets the same order
        // data this screen was started with.
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        // Finishing after the start keeps this notice out of the back stack.
        activity.finish();
    }
}
