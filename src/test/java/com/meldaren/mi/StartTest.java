/*
 * Checks that the manifest's application class is MiApplication and that it stores itself in
 * ContextHolder. It also checks that ActivityTracker reports an activity once it has resumed.
 */
package com.meldaren.mi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.miui.zeus.mimo.sdk.ActivityTracker;
import com.miui.zeus.mimo.sdk.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationFromManifestSetsContextAndTracksResumedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MiApplication);
        assertSame(app, ContextHolder.getContext());

        // setup() drives create, start and resume, so the tracker has seen the activity resume by
        // the time get() returns.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityTracker.getInstance().getCurrentActivity());
    }
}
