/*
 * Starts the app from the package manager's launcher intent, the way a home screen would, and
 * follows it from the splash screen to the login screen, printing each screen reached. The splash
 * must be fullscreen and start nothing at first. After one second of main-looper time it must have
 * started the login screen and be finishing.
 */
package com.pelvolin.channelassist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.pelvolin.channelassist.amodule.loadingscreen.LoadingScreenActivity;
import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app starts the way Android does, from its launcher,
 * and prints the screens it reaches.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsSplashThenLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity declared for the package, so the test
        // checks that declaration rather than a fixed class.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launcher);
        reached(splash);
        assertTrue(splash instanceof LoadingScreenActivity);
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Nothing has started yet, so the hand-off to login waits on a delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the main looper's clock by one second, enough to run the splash's delayed
        // hand-off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DefaultLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        reached(open(next));
    }

    private static void reached(Activity screen) {
        // Prints the class name and title to standard output.
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
    }
}
