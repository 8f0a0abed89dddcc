/*
 * A vertical prompt with a question and two buttons, built only through create from an activity.
 * Callers attach what each button does.
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// Asks the player whether to leave the game for the advertised app.
public class MimoTemplateDeepLinkTipsView extends LinearLayout {
    private final Button abandonButton;
    private final Button continueButton;

    private MimoTemplateDeepLinkTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setText("Open the app?");
        // The buttons do nothing until their listeners are set.
        abandonButton = new Button(context);
        abandonButton.setText("Cancel");
        continueButton = new Button(context);
        continueButton.setText("Continue");
        addView(text);
        addView(abandonButton);
        addView(continueButton);
    }

    public static MimoTemplateDeepLinkTipsView create(Activity activity) {
        return new MimoTemplateDeepLinkTipsView(activity);
    }

    public void setClickAbandonBtn(View.OnClickListener listener) {
        // A later call replaces the earlier listener.
        abandonButton.setOnClickListener(listener);
    }

    /**
     * Sets the listener of the button labelled Continue; a later call replaces the earlier one.
     */
    public void setContinueCancelBtn(View.OnClickListener listener) {
        continueButton.setOnClickListener(listener);
    }
}
