/*
 * Drives LoginActivity under Robolectric as a user would: it types into the pager's tagged pages,
 * clicks buttons, and reads the latest AlertDialog or the next started activity. Each test points
 * the closeli.cloud.data property at a fresh copy of stubs/cloud-data.json and reloads LeCam, so
 * cloud answers come from that file, and cloud() reads the file back to check what the app sent,
 * such as SMS codes. Answers that come back from another thread are awaited with waitFor, which
 * idles the main looper between polls. A check made right after a click, with no waitFor, expects
 * the dialog to be shown synchronously.
 */
package com.arcsoft.closeli.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.MainActivity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.ui.ExperienceHemuRecordedVideoActivity;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen as a user drives it, against the cloud stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * This is a per-test copy kept in tmp, so whatever a test writes into it never reaches the
     * stubs file, and no test sees another test's writes.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFile("cloud-data.json");
        Files.copy(new File("stubs/cloud-data.json").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("closeli.cloud.data", data.getPath());
        LeCam.Reload();
    }

    @After
    public void tearDown() {
        // The session and these AppConfig fields are static. Resetting them keeps one test's
        // sign-in or product type from changing how the next test's LoginActivity starts.
        SessionManager.release();
        AppConfig.productType = ProductType.Closeli;
        AppConfig.captchaRegistration = false;
        AppConfig.experienceEnabled = false;
    }

    @Test
    public void signInOpensMainScreen_wrongPasswordAndEmptyFieldAreTold() throws Exception {
        LoginActivity activity = start(new Intent());
        View login = page(activity, "Login");
        type(login, R.id.et_username, "demo@example.com");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is refused before any cloud call, so the dialog is already shown here.
        // A wrong password needs the cloud's answer, which is why the next check uses waitFor.
        assertEquals(activity.getString(R.string.enter_password), dialogMessage());
        type(login, R.id.et_password, "wrong-one");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> dialogMessage().equals(activity.getString(R.string.username_password_wrong)));
        type(login, R.id.et_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void secondStartSignsInByItself_thePasswordIsNotKeptInClearText() throws Exception {
        LoginActivity first = start(new Intent());
        View login = page(first, "Login");
        type(login, R.id.et_username, "demo@example.com");
        type(login, R.id.et_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitForNextActivity();
        SessionManager.release();
        // The whole GeneralInfo preference map is turned into one string and searched, so the
        // check covers every key rather than one named key.
        assertFalse(first.getSharedPreferences("GeneralInfo", 0).getAll().toString().contains("demo1234"));
        // release() ends the session, but the saved account must outlive it; that is what lets the
        // next start reach MainActivity without any typing.
        assertTrue(SessionManager.hasSavedAccount());
        start(new Intent());
        assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
        SessionManager.release();
        // With the cloud token removed, this third start can only sign in from the other saved
        // data, so it shows those credentials work on their own.
        SharedPrefs.open(first, "GeneralInfo").remove("com.arcsoft.closeli.cloudtoken").commit(); // the password alone
        start(new Intent());
        assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void phoneSignInAuthorisesThisPhoneBySmsCode() throws Exception {
        // The phone-number sign-in with its device-authorisation step is exercised under
        // CloseliSMB, which tearDown puts back to Closeli.
        AppConfig.productType = ProductType.CloseliSMB;
        LoginActivity activity = start(new Intent());
        View login = page(activity, "Login");
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> dialogMessage().equals(activity.getString(R.string.smb_login_device_not_authorized)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before Back is sent to the activity.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_ll_root).getVisibility()); // Back: to sign-in
        login.findViewById(R.id.btn_login).performClick();
        // Signing in again brings up the not-authorised dialog a second time, and its positive
        // button asks for another code.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait needs both requests to have reached the outbox. lastSmsCode is read only after
        // that, so it holds the code from the second request, and that code is the one this test
        // expects the verify button to accept.
        waitFor(() -> cloud().has("outbox") && cloud().getJSONArray("outbox").length() == 2); // the second code
        String code = cloud().getString("lastSmsCode");
        ((TextView) activity.findViewById(R.id.device_auth_et_check_code)).setText(code);
        activity.findViewById(R.id.device_auth_btn_verify).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void registerSignsTheNewAccountIn() throws Exception {
        LoginActivity activity = start(new Intent());
        View register = page(activity, "Register");
        type(register, R.id.et_account, "someone@example.com");
        type(register, R.id.et_password, "secret99");
        // The confirmation differs by one character, so the mismatch is caught locally and the
        // dialog appears at once without waitFor.
        type(register, R.id.et_confirm_password, "secret98");
        register.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.invalidconfirmpassword), dialogMessage());
        type(register, R.id.et_confirm_password, "secret99");
        register.findViewById(R.id.btn_ok).performClick();
        // Registration leads straight to MainActivity with no separate sign-in step.
        assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordIsAnswered() throws Exception {
        LoginActivity activity = start(new Intent());
        page(activity, "Login").findViewById(R.id.resetpw_view).performClick();
        // Lets the click's posted work finish before the ForgetPassword page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View forget = page(activity, "ForgetPassword");
        type(forget, R.id.et_account, "demo@example.com");
        forget.findViewById(R.id.btn_send).performClick();
        waitFor(() -> dialogMessage().equals(activity.getString(R.string.reset_password_sent, "demo@example.com")));
    }

    @Test
    public void demoRecordingsOpenWithoutAccount() throws Exception {
        // These three static flags are the ones tearDown resets. With them set, the test expects
        // the Login page's experience button to open the demo recordings without an account.
        AppConfig.productType = ProductType.ChinaMobile;
        AppConfig.captchaRegistration = true;
        AppConfig.experienceEnabled = true;
        LoginActivity activity = start(new Intent());
        page(activity, "Login").findViewById(R.id.login_login_page_btn_experience_hemu).performClick();
        assertEquals(ExperienceHemuRecordedVideoActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangedNoticeIsShown_theNextMessageHasItsOwnTitle() throws Exception {
        // The passwordchanged extra makes the password-changed notice appear on start, before any
        // user action.
        LoginActivity activity = start(new Intent().putExtra("com.arcsoft.closeli.passwordchanged", true));
        assertEquals(activity.getString(R.string.password_changed), dialogMessage());
        page(activity, "Login").findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.enter_account), dialogMessage());
        // The following message must carry info_title, so the notice's title does not stay on the
        // next dialog.
        assertEquals(activity.getString(R.string.info_title), String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
    }

    /**
     * Reads and parses the file again on every call, so a waitFor condition sees writes made since
     * its last poll.
     */
    private JSONObject cloud() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
    }

    private LoginActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static View page(Activity activity, String tag) {
        // Finds a page by its tag inside the pager, for example "Login", "Register" or
        // "ForgetPassword".
        return activity.findViewById(R.id.pager).findViewWithTag(tag);
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns "" while no dialog has been shown, so waitFor conditions that call equals on the
        // result get false instead of throwing.
        return dialog == null ? "" : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Lets the stand-in's answer come back from its thread to the main looper. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with a 10 ms sleep, about two seconds plus idle time, before
        // failing with "timed out".
        for (int i = 0; i < 200; i++) {
            // Each poll first runs what was posted to the main looper, because results from other
            // threads arrive there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static Intent waitForNextActivity() throws Exception {
        // A one-element array is used because a lambda can't assign a local.
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity started after the ones already taken.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
