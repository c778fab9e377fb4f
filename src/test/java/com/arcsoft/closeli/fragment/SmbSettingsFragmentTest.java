/*
 * Tests sign-out from the account settings screen. Before each test, setUp copies a shared cloud
 * data file into a temporary folder, reloads LeCam and releases any session; tearDown releases the
 * session again. signIn saves credentials in preferences, opens a session and sets AutoLogin to
 * the value under test. signOut clicks the button and confirms the dialog, and next polls for the
 * activity the sign-out starts. The tests cover the normal path, the disabled buttons without auto
 * sign-in, a hide and show of the page, and a screen destroyed while the sign-out is underway.
 */
package com.arcsoft.closeli.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen signs the account out of this phone and back to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SmbSettingsFragmentTest {
    /**
     * JUnit deletes the folder after each test, so the copied data file never outlives a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context context;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFile("cloud-data.json");
        // newFile has already created an empty file, so the copy needs REPLACE_EXISTING; without
        // it Files.copy throws FileAlreadyExistsException.
        Files.copy(new File("stubs/cloud-data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("closeli.cloud.data", data.getPath());
        LeCam.Reload();
        // Drops any session an earlier test left, so each signIn starts from none.
        SessionManager.release();
        AppConfig.productType = ProductType.Closeli;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SessionManager.release();
    }

    /** The account as LoginActivity leaves it after a sign-in. */
    private void signIn(boolean autoLogin) {
        // AutoLogin is true while ensureSession runs and is set to the tested value only
        // afterwards, so a session exists even when the test passes false.
        SharedPrefs.open(context, "GeneralInfo").put("com.arcsoft.closeli.username", "demo@example.com")
                .put("com.arcsoft.closeli.LoginWith", "demo@example.com")
                .put("com.arcsoft.closeli.password", "demo1234").put("AutoLogin", true).commit();
        assertTrue(SessionManager.ensureSession(context));
        SharedPrefs.open(context, "GeneralInfo").put("AutoLogin", autoLogin).commit();
    }

    /**
     * The fragment is found by its tag; the cast fails if something else holds the tag, and the
     * result is null if nothing does.
     */
    private static SmbSettingsFragment page(SmbSettingsActivity activity) {
        return (SmbSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("smbsettings");
    }

    /** Sign out and OK; the screen the sign-out opens (null when none within 5 s). */
    private static Intent signOut(SmbSettingsActivity activity) throws Exception {
        activity.findViewById(R.id.setting_btn_loglout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return next(activity);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, and idles the main looper each
     * time. Returns the first started activity, or null if none appears.
     */
    private static Intent next(SmbSettingsActivity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void signOutReturnsToSignInAndForgetsTheAccount() throws Exception {
        signIn(true);
        SmbSettingsActivity activity = Robolectric.buildActivity(SmbSettingsActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), signOut(activity).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-out closes the settings screen and removes the saved account, leaving the
        // password preference empty.
        assertTrue(activity.isFinishing());
        assertFalse(SessionManager.isLoggedIn());
        assertFalse(SessionManager.hasSavedAccount());
        assertEquals("", SharedPrefs.open(context, "GeneralInfo").getString("com.arcsoft.closeli.password", ""));
    }

    @Test
    public void withoutAutoSignInSignOutAndPasswordChangeAreOff() {
        signIn(false);
        SmbSettingsActivity activity = Robolectric.buildActivity(SmbSettingsActivity.class).setup().get();
        // Without auto sign-in, sign-out and password change are disabled, while About stays
        // enabled.
        assertFalse(activity.findViewById(R.id.setting_btn_loglout).isEnabled());
        assertFalse(activity.findViewById(R.id.account_change_password).isEnabled());
        assertTrue(activity.findViewById(R.id.about).isEnabled());
    }

    @Test
    public void signOutEndsAfterThePageWasHiddenAndShownAgain() throws Exception {
        signIn(true);
        SmbSettingsActivity activity = Robolectric.buildActivity(SmbSettingsActivity.class).setup().get();
        // A hide followed by a show must leave the page able to sign out as before.
        page(activity).onFragmentHide();
        page(activity).onFragmentShow();
        assertEquals(LoginActivity.class.getName(), signOut(activity).getComponent().getClassName());
    }

    @Test
    public void signOutEndsOnSignInWhenTheScreenClosesBeforeIt() throws Exception {
        signIn(true);
        ActivityController<SmbSettingsActivity> controller = Robolectric.buildActivity(SmbSettingsActivity.class).setup();
        SmbSettingsFragment page = page(controller.get());
        controller.get().findViewById(R.id.setting_btn_loglout).performClick();
        synchronized (ActivityRegistry.class) { // holds the sign-out where it closes the screens
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits up to 5 seconds for the fragment's logoutDone flag while keeping the lock,
            // then destroys the screen before releasing it.
            for (int i = 0; i < 100 && !page.logoutDone; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            controller.pause().stop().destroy();
        }
        // Even though the screen was destroyed during the sign-out, the sign-in screen must still
        // be started.
        assertEquals(LoginActivity.class.getName(), next(controller.get()).getComponent().getClassName());
    }
}
