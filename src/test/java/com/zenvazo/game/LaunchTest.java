/*
 * Runs the app's launch path under Robolectric. The launcher intent resolves to SplashActivity,
 * which shows a white full-screen view; once its queued work has run, it starts
 * UnityPlayerActivity and finishes itself.
 */
package com.zenvazo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.zenvazo.xybt_quick.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsWhiteSplashThenOpensUnityActivity() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // This runs every queued main-looper task now, delayed ones included, so a step the splash
        // posted for later happens at once. Without it no activity has started yet, and
        // getNextStartedActivity would return null.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds the started activity from that same intent, so the test also fails if
        // UnityPlayerActivity cannot be created and set up.
        Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
    }
}
