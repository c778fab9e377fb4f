/*
 * Robolectric tests that start the splash screen while signed out and check which screen it opens
 * next, on a first run and on a later start. The helper next builds an activity, runs the main
 * looper and returns the intent that activity started. Within one test, the second splash start is
 * expected to lead to MainActivity once the tutorial or HongTu screen has run.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.content.Intent;

import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.splash.HongtuSplashActivity;
import com.arcsoft.closeli.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static Intent next(Class<? extends Activity> cls) {
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Runs tasks posted up to two seconds ahead, so a delayed start is seen; a later one
        // leaves null and getComponent throws.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void signedOut() {
        SessionManager.release();
    }

    @Test
    public void firstRunShowsTutorialThenSignIn() {
        assertEquals(SplashTutorialActivity.class.getName(), next(SplashActivity.class).getComponent().getClassName());
        // Only its effect on the next splash start matters; its own intent is ignored.
        next(SplashTutorialActivity.class);
        assertEquals(MainActivity.class.getName(), next(SplashActivity.class).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), next(MainActivity.class).getComponent().getClassName());
    }

    @Test
    public void hongTuFirstRunShowsItsOwnScreenOnce() {
        ServiceType service = AppConfig.serviceType;
        AppConfig.serviceType = ServiceType.HongTu;
        try {
            Intent first = next(SplashActivity.class);
            assertEquals(HongtuSplashActivity.class.getName(), first.getComponent().getClassName());
            // Built with the started intent, so it receives the splash screen's extras.
            Activity screen = Robolectric.buildActivity(HongtuSplashActivity.class, first).setup().get();
            screen.findViewById(R.id.hongtu_splash_btn_start).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(MainActivity.class.getName(), next(SplashActivity.class).getComponent().getClassName());
        } finally {
            // Restored in finally so a failed assertion cannot leave the static changed for other
            // tests.
            AppConfig.serviceType = service;
        }
    }
}
