/*
 * Shows the limit code with a Close and a Confirm button, which are added in that order after the
 * text. Each button tells the listener first and then dismisses the dialog.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// Tells the player that a payment is limited, with the game services' code.
public class PayLimitNoticeDialog extends Dialog {
    public interface OnActionListener {
        void onLimitClosed();

        void onLimitConfirmed();
    }

    public PayLimitNoticeDialog(Context context, String code, final OnActionListener listener) {
        super(context);
        // Back and outside touches cannot dismiss it, so the dialog only ends through a button,
        // and the listener always hears exactly one of its two methods.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("Payment limited (" + code + ")");
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            // The listener must not be null, because it is called unchecked on the first click.
            listener.onLimitClosed();
            dismiss();
        });
        Button confirm = new Button(context);
        confirm.setText("Confirm");
        confirm.setOnClickListener(v -> {
            listener.onLimitConfirmed();
            dismiss();
        });
        layout.addView(text);
        layout.addView(close);
        layout.addView(confirm);
        setContentView(layout);
    }
}
