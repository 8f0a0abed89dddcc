/*
 * Builds its layout in code from the launching intent's extras. Both buttons go to one listener
 * created with this activity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.OnForceInterceptActionListenter;

// The game services stop the game: the reason, a way out (action) and close, which ends the game.
public class ForceInterceptActivity extends Activity {
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_ACTION = "action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OnForceInterceptActionListenter listener = new ForceInterceptListener(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        // A missing text extra leaves the text empty.
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> listener.onClose());
        Button action = new Button(this);
        action.setText("Go");
        // The action extra is read when the button is clicked, not when the screen is built.
        action.setOnClickListener(v -> listener.action(getIntent().getStringExtra(EXTRA_ACTION)));
        layout.addView(text);
        layout.addView(close);
        layout.addView(action);
        setContentView(layout);
    }

    static void openAction(ForceInterceptActivity activity, Context context, String action) {
        // Opens the action as a URI in any app that can view it. A new task is needed because the
        // context may not be an activity, and if no app matches, startActivity throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
