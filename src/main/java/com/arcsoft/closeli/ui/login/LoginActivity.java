/*
 * Runs the sign-in screen: a ViewPager of register, sign-in and password-recovery panels chosen by
 * AppConfig.productType, a device-authorization view swapped in over the sign-in root, and a set
 * of dialogs. onCreate fixes the orientation and goes straight to the main screen when a session
 * is already valid. Otherwise it calls initPager, whose panel setup methods load the saved account
 * values from the "GeneralInfo" preferences; onCreate then uses those values to pick a start page
 * and possibly auto-login. Both login paths show the shared progress dialog and record the
 * LoginWith key, and saveAccount and launchMainActivity persist the account and move on.
 */
package com.arcsoft.closeli.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.MainActivity;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.HemuLoginCallback;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.closeli.changxing.ChangXingManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.CacheCleaner;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.LocalDataCleaner;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.ThemedActivity;
import com.arcsoft.closeli.widget.ResizedRelativeLayout;
import com.arcsoft.common.widget.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Keeps at most one tracked progress dialog and one tracked alert dialog. The show methods reuse
 * or replace them, so onDestroy only has to dismiss whatever is left in the two fields.
 */
public class LoginActivity extends ThemedActivity {
    /**
     * Set only by setupLoginPanel. setupSmbLoginPanel keeps its password box in a local variable,
     * so this field stays null in that layout.
     */
    EditText passwordField;
    TextView captchaTimerText;
    EditText signupAccountField;
    EditText forgetAccountField;
    View captchaLayout;
    /**
     * Account values loaded from preferences by the sign-in panel setup. onCreate reads them after
     * initPager to choose the start page and the auto-login target. savedPassword and
     * savedCloudToken are filled only while auto-login is on, so otherwise they keep their default
     * null.
     */
    String savedUsername;
    String savedPhoneNumber;
    String savedPassword;
    String savedCloudToken;
    /**
     * The identifier last passed to a login call, as written by loginWithCredentials and
     * loginWithPassword. When it equals savedPhoneNumber, the user last signed in by phone number.
     */
    private String savedLoginWith;
    /**
     * When set, it gets the first chance at every key press in onKeyDown. Returning true there
     * skips all of this activity's own key handling, the back key included.
     */
    KeyInterceptor keyInterceptor;
    /**
     * Both onBackPressed and onKeyDown hide this panel before leaving the screen, but only when
     * the panel is showing.
     */
    OverlayPanel overlayPanel;
    Button signupExperienceButton;
    Button loginExperienceButton;
    /**
     * Read in onCreate with a default of true. The experience buttons become visible only when
     * this value and AppConfig.experienceEnabled are both true and captcha registration is on.
     */
    boolean experienceRecordedVideo;
    ViewPager pager;
    private LoginPagerAdapter pagerAdapter;
    /**
     * The single tracked alert. Each show method dismisses the previous alert before storing the
     * next, and onDestroy dismisses what remains.
     */
    AlertDialog alertDialog;
    private LayoutInflater inflater;
    ImageView appLogo;
    View signupTipsLayout;
    View newsletterLayout;
    TextView registerPolicyView;
    TextView resendCodeView;
    TextView checkCodeField;
    Button verifyButton;
    Button forgetSendButton;
    CheckBox signupCheckBox;
    EditText usernameField;
    /**
     * Registered and refreshed in onResume and unregistered in onPause, so it is active only while
     * the screen is in the foreground.
     */
    final LoginLifecycleHelper lifecycleHelper = new LoginLifecycleHelper(this);
    /**
     * Created once by showProgress and reused after that. dismissProgress hides it but keeps the
     * reference, and only onDestroy clears it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Pager pages in display order, so the index passed to setCurrentItem selects an entry here.
     * initPager fills the list once.
     */
    final ArrayList<View> panels = new ArrayList<>();
    /**
     * Countdown values that start at 60. startResendCountdown and startVerifyCountdown reset the
     * first two to 60 each time they start.
     */
    int resendCountdown = 60;
    int verifyCountdown = 60;
    int registerCountdown = 60;
    int forgetCountdown = 60;
    /**
     * True while the device-authorization view replaces the sign-in root. Back handling checks it
     * before anything else.
     */
    boolean deviceAuthShowing = false;
    /**
     * Written several times during onCreate: first from preferences with a default of false, then
     * overwritten by whichever sign-in panel setup initPager runs (default true in
     * setupLoginPanel, false in setupSmbLoginPanel). The auto-login check therefore sees the
     * panel's value.
     */
    boolean autoLogin = false;
    private boolean deleteAccountSuccess = false;
    /**
     * Passed as the progress dialog's key listener while a login request is pending.
     */
    final DialogInterface.OnKeyListener progressKeyListener = new LoginActivity$29(this);
    /**
     * Handles message code 0 for the resend countdown and code 1 for the verify countdown. Calling
     * removeMessages with those codes stops the matching countdown.
     */
    final Handler countdownHandler = new LoginActivity$30(this);
    /**
     * Receives the result of LoginManager.login on the default path of loginWithPassword.
     */
    private final LoginResultCallback loginCallback = new LoginActivity$31(this);
    /**
     * Receives the result of the loginHemu call in loginWithPassword.
     */
    private HemuLoginCallback hemuLoginCallback = new LoginActivity$32(this);
    final SignupCallback signupCallback = new LoginActivity$33(this);
    /**
     * Fallback key listener that showProgress installs when the caller passes none.
     */
    private final DialogInterface.OnKeyListener alertKeyListener = new LoginActivity$35(this);
    /**
     * Fallback positive-button listener for showAlertDialog and showTitledAlertDialog when the
     * caller passes none.
     */
    private final DialogInterface.OnClickListener alertClickListener = new LoginActivity$41(this);

    /**
     * Order matters here. initPager must run before the page choice and the auto-login check,
     * because the panel setup methods are what load savedUsername, savedLoginWith and the saved
     * secrets.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        IPCamApplication.initialize();
        // Phones are locked to portrait and other devices to sensor landscape. Changing the
        // requested orientation can restart the activity, which is why the check below returns
        // early.
        setRequestedOrientation(
                DeviceUtils2.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        final Configuration configuration = this.getResources().getConfiguration();

        // The requested orientation does not match yet; the activity will be recreated
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                DeviceUtils2.isPhone(this) :
                (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) && !DeviceUtils2.isPhone(this))
            return;

        final SharedPrefs prefs = SharedPrefs.open(this.getApplicationContext(), "GeneralInfo");
        // This flag is read before the layout is built, because the panel setups consult it when
        // deciding whether to show the experience buttons.
        this.experienceRecordedVideo = prefs.getBoolean("com.arcsoft.closeli.ExperienceHemuRecordedVideo", true);

        AccountStore.init(this.getApplicationContext());
        // With a valid session no layout is set at all: launchMainActivity starts the next screen
        // and finishes this one.
        if (SessionManager.hasValidSession()) {
            this.launchMainActivity();
        } else {
            this.autoLogin = prefs.getBoolean("AutoLogin", false);
            Logger.debug("LoginActivity", "onCreate autoLogin is = " + this.autoLogin);
            this.setContentView(R.layout.activity_login);
            this.initPager();
            // Converts 4 dp to pixels for the current screen density; at a density of 2.0 this
            // gives 8 px.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, this.getResources().getDisplayMetrics());
            this.pager.setPageMargin(pageMargin);
            // In the two-panel layout, index 0 is the sign-in panel. In the three-panel layout,
            // index 0 is register and 1 is sign-in, so a user with nothing saved lands on register
            // and a returning user lands on sign-in.
            if (AppConfig.productType == ProductType.CloseliSMB) {
                this.pager.setCurrentItem(0);
            } else if (TextUtils.isEmpty(this.savedUsername) && TextUtils.isEmpty(this.savedLoginWith)) {
                this.pager.setCurrentItem(0);
            } else {
                this.pager.setCurrentItem(1);
            }
            // The password-changed alert appears only when the intent flags it and the change was
            // not made on this device. The self-change flag is cleared after one read, so it
            // suppresses only one alert.
            final boolean passwordChanged = this.getIntent().getBooleanExtra("com.arcsoft.closeli.passwordchanged", false);
            final boolean changedBySelf = prefs.getBoolean("com.arcsoft.closeli.passwordchangebyself", false);
            if (passwordChanged && !changedBySelf) {
                this.showAlertMessage(this.getResources().getString(R.string.uh_oh), this.getString(R.string.password_changed));
            }
            if (changedBySelf) {
                prefs.put("com.arcsoft.closeli.passwordchangebyself", false).commit();
            }
            // Auto-login needs four things: the auto-login flag, approval from AutoLoginChecker,
            // an identifier (username or phone number), and a secret (password or cloud token).
            if (this.autoLogin && AutoLoginChecker.isAllowed() && (!TextUtils.isEmpty(this.savedUsername) || !TextUtils.isEmpty(this.savedPhoneNumber)) && (!TextUtils.isEmpty(this.savedPassword) || !TextUtils.isEmpty(this.savedCloudToken))) {
                // The two product types whose sign-in panel comes from setupSmbLoginPanel log in
                // by password; there savedUsername holds the stored phone number. For the other
                // types, the phone number is used when it equals the last LoginWith value (for
                // example, phone "123" with LoginWith "123"), and the username is used otherwise.
                if (AppConfig.productType == ProductType.CloseliSMB || AppConfig.productType == ProductType.HemuPro)
                    loginWithPassword(savedUsername, savedPassword);
                else if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.equals(savedLoginWith))
                    loginWithCredentials(savedPhoneNumber, savedPassword, this.savedCloudToken);
                else
                    loginWithCredentials(savedUsername, savedPassword, savedCloudToken);
            }
            this.deleteAccountSuccess = this.getIntent().getBooleanExtra("com.arcsoft.closeli.DeleteAccountSuccess", false);
            // The delete-success dialog is built as non-cancelable, so the user has to press its
            // button to dismiss it.
            if (this.deleteAccountSuccess) {
                this.showDeleteSuccessDialog(this.getString(R.string.delete_account_success_dialog_title), this.getString(R.string.delete_account_success_dialog_content));
            }
        }
    }

    @Override
    public void onStart() {
        // Analytics is told about start before the superclass call and about stop before the
        // superclass stop, bracketing the time this screen is visible.
        Analytics.onActivityStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Analytics.onActivityStop(this);
        super.onStop();
    }

    /**
     * Priority order: the device-authorization view closes first, then a showing overlay panel,
     * and only then does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (this.deviceAuthShowing) {
            this.hideDeviceAuth();
        } else if (this.overlayPanel == null || !this.overlayPanel.isShowing()) {
            super.onBackPressed();
        } else {
            this.overlayPanel.hide();
        }
    }

    /**
     * Builds the panels in pager order: sign-in then recovery for the two-panel product type,
     * sign-in alone for the single-panel type, and register, sign-in, recovery otherwise. Sign-in
     * setup therefore always runs before recovery setup, which reuses the saved values that
     * sign-in setup loads.
     */
    private void initPager() {
        this.inflater = LayoutInflater.from(this);
        if (AppConfig.productType == ProductType.CloseliSMB) {
            this.panels.add(this.createLoginPanel());
            this.panels.add(this.createForgetPasswordPanel());
        } else if (AppConfig.productType == ProductType.HemuPro) {
            this.panels.add(this.createLoginPanel());
        } else {
            this.panels.add(this.createRegisterPanel());
            this.panels.add(this.createLoginPanel());
            this.panels.add(this.createForgetPasswordPanel());
        }
        this.pager = (ViewPager) this.findViewById(R.id.pager);
        // The adapter is created only after panels is filled, so it sees the complete page list.
        this.pagerAdapter = new LoginPagerAdapter(this);
        this.pager.setAdapter(this.pagerAdapter);
        try {
            // Replace the pager's internal scroller to use a smoother interpolator
            final Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            final ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this.pager.getContext(), interpolator);
            // The scroller is swapped by writing the pager's private field through reflection. If
            // the lookup or the write throws, the exception is caught and the pager keeps its
            // built-in scroller.
            declaredField.set(this.pager, viewPagerScroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ex) {
        }
    }

    private View createLoginPanel() {
        View inflate;
        // The two product types with the compact sign-in layout share setupSmbLoginPanel; all
        // other types use the full sign-in layout.
        if (AppConfig.productType == ProductType.CloseliSMB || AppConfig.productType == ProductType.HemuPro) {
            inflate = this.inflater.inflate(R.layout.loginpanel_login_smb, null);
            this.setupSmbLoginPanel(inflate);
        } else {
            inflate = this.inflater.inflate(R.layout.loginpanel_login, null);
            this.setupLoginPanel(inflate);
        }
        // Each panel carries a role tag: Login, Register or ForgetPassword.
        inflate.setTag("Login");
        return inflate;
    }

    private View createRegisterPanel() {
        View inflate;
        // Under this product type the register slot gets the same recovery layout and setup as
        // createForgetPasswordPanel.
        if (AppConfig.productType == ProductType.CloseliSMB) {
            inflate = this.inflater.inflate(R.layout.loginpanel_get_password, null);
            this.setupSmbForgetPanel(inflate);
        } else {
            inflate = this.inflater.inflate(R.layout.loginpanel_signup, null);
            this.setupRegisterPanel(inflate);
        }
        inflate.setTag("Register");
        return inflate;
    }

    private View createForgetPasswordPanel() {
        View inflate;
        if (AppConfig.productType == ProductType.CloseliSMB) {
            inflate = this.inflater.inflate(R.layout.loginpanel_get_password, null);
            this.setupSmbForgetPanel(inflate);
        } else {
            inflate = this.inflater.inflate(R.layout.loginpanel_setpass, null);
            this.setupForgetPasswordPanel(inflate);
        }
        inflate.setTag("ForgetPassword");
        return inflate;
    }

    /**
     * Besides wiring the views, this loads savedUsername, savedPhoneNumber, savedLoginWith and,
     * when auto-login is on, the saved password and cloud token. onCreate and
     * setupForgetPasswordPanel depend on these values.
     */
    private void setupLoginPanel(final View view) {
        this.appLogo = (ImageView) view.findViewById(R.id.app_logo);
        view.findViewById(R.id.signup_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showRegisterPage();
            }
        });
        view.findViewById(R.id.resetpw_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showForgetPage();
            }
        });
        final SharedPrefs prefs = SharedPrefs.open(this.getApplicationContext(), "GeneralInfo");
        this.savedUsername = prefs.getString("com.arcsoft.closeli.username", "");
        this.savedPhoneNumber = prefs.getString("SmbPhoneNumber", "");
        this.savedLoginWith = prefs.getString("com.arcsoft.closeli.LoginWith", "");
        // The default here is true, unlike the false default used in onCreate and
        // setupSmbLoginPanel. The saved password and cloud token are loaded only when the flag is
        // on.
        this.autoLogin = prefs.getBoolean("AutoLogin", true);
        if (this.autoLogin) {
            this.savedPassword = prefs.getString("com.arcsoft.closeli.password", "");
            this.savedCloudToken = prefs.getString("com.arcsoft.closeli.cloudtoken", "");
        }
        if (!AppConfig.hideAutoLogin) {
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.login_cb_auto_login);
            // The checkbox writes the AutoLogin preference as soon as it is toggled, without
            // waiting for a login to succeed.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(final CompoundButton compoundButton, final boolean autoLogin) {
                    prefs.put("AutoLogin", autoLogin).commit();
                }
            });
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is set after the listener is attached, so a change here writes the
            // same value back to preferences.
            checkBox.setChecked(this.autoLogin);
        }
        final Button loginButton = (Button) view.findViewById(R.id.btn_login);
        // The button is disabled outright when AppConfig.loginDisabled is set, whatever the fields
        // contain.
        loginButton.setEnabled(!AppConfig.loginDisabled);
        // A single watcher object, given the login button, is attached to both the password field
        // and the username field.
        final LoginActivity$34 inputWatcher = new LoginActivity$34(this, loginButton);
        (this.passwordField = (EditText) view.findViewById(R.id.et_password)).setTypeface(Typeface.DEFAULT);
        this.passwordField.setSelectAllOnFocus(true);
        this.passwordField.addTextChangedListener(inputWatcher);
        this.passwordField.addTextChangedListener(new LoginActivity$43(this));
        final ImageView imageView = (ImageView) view.findViewById(R.id.login_iv_showpassword);
        Drawable drawable = this.getResources().getDrawable(R.drawable.password_visible);
        Drawable drawable2 = this.getResources().getDrawable(R.drawable.password_invisible);
        imageView.setImageDrawable(drawable2);
        // The toggle starts with the invisible icon and receives both drawables plus the
        // preferences, so it can swap the icons on each tap.
        imageView.setOnClickListener(new LoginActivity$44(this, imageView, drawable, drawable2, prefs));
        loginExperienceButton = (Button) view.findViewById(R.id.login_login_page_btn_experience_hemu);
        // The experience button starts hidden and is shown only in the captcha-registration branch
        // below.
        loginExperienceButton.setVisibility(View.GONE);
        loginExperienceButton.setOnClickListener(new LoginActivity$45(this));
        (this.usernameField = (EditText) view.findViewById(R.id.et_username)).addTextChangedListener(inputWatcher);
        if (AppConfig.captchaRegistration) {
            // For this product type the username box takes digits only, with a phone-number hint.
            if (AppConfig.productType == ProductType.ChinaMobile) {
                this.usernameField.setHint(R.string.smb_login_phone_number);
                this.usernameField.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (AppConfig.experienceEnabled && this.experienceRecordedVideo)
                    loginExperienceButton.setVisibility(View.VISIBLE);
            } else {
                this.usernameField.setHint(R.string.register_email_phone);
            }
        }
        if (AppConfig.productType == ProductType.Gospell) {
            loginButton.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else {
            loginButton.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        loginButton.setOnClickListener(new LoginActivity$46(this, loginButton));
        // The username box is prefilled with the phone number when that was the last login
        // identifier, and with the username otherwise. For example, phone "123" with LoginWith
        // "abc" shows the username.
        if (!TextUtils.isEmpty(this.savedPhoneNumber) && this.savedPhoneNumber.equals(this.savedLoginWith)) {
            this.usernameField.setText(this.savedPhoneNumber);
        } else {
            this.usernameField.setText(this.savedUsername);
        }
        // Moves the caret to the end of the prefilled text.
        this.usernameField.setSelection(this.usernameField.getText().toString().length());
        this.usernameField.addTextChangedListener(new LoginActivity$47(this, loginButton));
        // When a secret is saved, the password box stays empty and only the "unchanged" hint shows
        // that a stored credential will be used.
        if (TextUtils.isEmpty(this.savedCloudToken) && TextUtils.isEmpty(this.savedPassword)) {
            this.passwordField.setHint(R.string.password);
        } else {
            this.passwordField.setHint(R.string.unchanged);
        }
        final ResizedRelativeLayout resizedRelativeLayout = (ResizedRelativeLayout) view.findViewById(R.id.resize_area);
        resizedRelativeLayout.setOnResizeListener(new LoginActivity$2(this));
    }

    /**
     * Unlike setupLoginPanel, this reads no preferences. It wires the sign-up form, the policy
     * links, and, when captcha registration is on, the captcha flow.
     */
    private void setupRegisterPanel(final View view) {
        view.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showLoginPage();
            }
        });
        if (AppConfig.productType != ProductType.Closeli) {
            ((TextView) view.findViewById(R.id.sign_up_tv_tips)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        this.signupTipsLayout = view.findViewById(R.id.ll_signup_tips);
        this.newsletterLayout = view.findViewById(R.id.ll_book_newsletter);
        // The newsletter row appears only when AppConfig.newsletterEnabled is set. Tapping the row
        // toggles signupCheckBox.
        this.newsletterLayout.setVisibility(AppConfig.newsletterEnabled ? View.VISIBLE : View.GONE);
        this.signupCheckBox = (CheckBox) view.findViewById(R.id.signup_checkbox);
        this.newsletterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                signupCheckBox.toggle();
            }
        });
        ((TextView) view.findViewById(R.id.signup_tv_newsletter)).setText(this.getString(R.string.register_book_newsletter, DeviceUtils2.getAppName(this.getApplicationContext())));
        final View viewById = view.findViewById(R.id.tv_register_policy);
        viewById.setVisibility(View.VISIBLE);
        // The product type picks both the policy sentence and the privacy phrase searched for
        // inside it.
        final String policy = (AppConfig.productType == ProductType.ChinaMobile) ? this.getString(R.string.register_policy_hemu) : this.getString(R.string.register_policy);
        final SpannableString spannableString = new SpannableString(policy);
        // indexOf returns -1 when the phrase is missing, and then no link is added. Otherwise the
        // span runs from index to index plus the phrase length, end exclusive; for example, a
        // 14-character phrase found at 20 covers 20 to 34.
        final int index = policy.indexOf(this.getString((AppConfig.productType == ProductType.ChinaMobile) ? R.string.privacy_policy_hemu : R.string.privacy_policy));
        if (index != -1) {
            final int length = this.getString((AppConfig.productType == ProductType.ChinaMobile) ? R.string.privacy_policy_hemu : R.string.privacy_policy).length() + index;
            if (AppConfig.productType == ProductType.ChinaMobile) {
                spannableString.setSpan(new UrlClickableSpan(this, "https://www.partner.example/privacy_policy.jsp"), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new UrlClickableSpan(this, "https://www.vendor.example/about-privacy-policy.html"), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The colour span covers the same range as the link span, so only the linked phrase is
            // highlighted.
            spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.clr_share_clickable_text)), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The terms-of-service phrase is located and linked the same way, using the same -1 check.
        final int index2 = policy.indexOf(this.getString(R.string.terms_of_service));
        if (index2 != -1) {
            final int length2 = this.getString(R.string.terms_of_service).length() + index2;
            spannableString.setSpan(new UrlClickableSpan(this, "https://www.vendor.example/about-terms-of-service.html"), index2, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.clr_share_clickable_text)), index2, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        (this.registerPolicyView = (TextView) view.findViewById(R.id.tv_register_policy)).setText(spannableString);
        // LinkMovementMethod is what passes taps on the text through to the clickable spans.
        this.registerPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

        final EditText editText = (EditText) view.findViewById(R.id.et_account);
        final EditText editText2 = (EditText) view.findViewById(R.id.et_password);
        // The password and confirm fields get the default typeface, the same as the sign-in
        // password box.
        editText2.setTypeface(Typeface.DEFAULT);
        final EditText editText3 = (EditText) view.findViewById(R.id.et_confirm_password);
        editText3.setTypeface(Typeface.DEFAULT);
        final Button button = (Button) view.findViewById(R.id.btn_ok);
        button.setEnabled(!AppConfig.loginDisabled);
        if (AppConfig.productType == ProductType.Gospell) {
            button.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else {
            button.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        // The OK listener receives the button, the panel view and all three input fields.
        button.setOnClickListener(new LoginActivity$5(this, button, editText, view, editText2, editText3));
        // A single watcher, given all three fields and the button, is attached to each of the
        // fields.
        final LoginActivity$6 inputWatcher = new LoginActivity$6(this, editText, button, editText2, editText3);
        editText.addTextChangedListener(inputWatcher);
        editText2.addTextChangedListener(inputWatcher);
        editText3.addTextChangedListener(inputWatcher);
        final ResizedRelativeLayout resizedRelativeLayout = (ResizedRelativeLayout) view.findViewById(R.id.signup_resize_area);
        resizedRelativeLayout.setOnResizeListener(new LoginActivity$7(this));
        signupExperienceButton = (Button) view.findViewById(R.id.login_signup_page_btn_experience_hemu);
        signupExperienceButton.setVisibility(View.GONE);
        signupExperienceButton.setOnClickListener(new LoginActivity$8(this));
        // Switches the form to a captcha flow: the password rows are hidden, the captcha row is
        // shown, the button reads "next", and the get-captcha control starts disabled.
        if (AppConfig.captchaRegistration) {
            this.signupAccountField = editText;
            ((TextView) view.findViewById(R.id.sign_up_tv_tips)).setText(R.string.register_tips);
            if (AppConfig.productType == ProductType.ChinaMobile) {
                editText.setHint(R.string.smb_login_phone_number);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (AppConfig.experienceEnabled && this.experienceRecordedVideo) {
                    this.signupExperienceButton.setVisibility(View.VISIBLE);
                }
            } else {
                editText.setHint(R.string.register_email_phone);
            }
            button.setText(R.string.next);
            view.findViewById(R.id.ll_password_area).setVisibility(View.GONE);
            view.findViewById(R.id.ll_captcha_area).setVisibility(View.VISIBLE);
            final EditText editText4 = (EditText) view.findViewById(R.id.et_captcha);
            // The captcha watcher is given the button and the account field, as well as its own
            // field.
            editText4.addTextChangedListener(new LoginActivity$9(this, button, editText, editText4));
            this.captchaTimerText = (TextView) view.findViewById(R.id.tv_get_captcha);
            (this.captchaLayout = view.findViewById(R.id.ll_get_captcha)).setEnabled(false);
            this.captchaLayout.setOnClickListener(new LoginActivity$10(this, button, editText));
        }
    }

    /**
     * This relies on savedPhoneNumber and savedLoginWith already being loaded by setupLoginPanel,
     * which initPager runs earlier in the same layout.
     */
    private void setupForgetPasswordPanel(final View view) {
        view.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showLoginPage();
            }
        });
        if (AppConfig.productType != ProductType.Closeli) {
            ((TextView) view.findViewById(R.id.forget_pwd_tv_tips)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        final Button sendButton = (Button) view.findViewById(R.id.btn_send);
        (this.forgetAccountField = (EditText) view.findViewById(R.id.et_account)).addTextChangedListener(new LoginActivity$13(this, sendButton));
        // The prefill rule is the same as on the sign-in panel: the phone number when it was the
        // last login identifier, and the username otherwise.
        if (!TextUtils.isEmpty(this.savedPhoneNumber) && this.savedPhoneNumber.equals(this.savedLoginWith)) {
            this.forgetAccountField.setText(this.savedPhoneNumber);
        } else {
            this.forgetAccountField.setText(this.savedUsername);
        }
        this.forgetAccountField.setSelection(this.forgetAccountField.getText().length());
        if (AppConfig.productType == ProductType.Gospell) {
            sendButton.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else {
            sendButton.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        sendButton.setOnClickListener(new LoginActivity$14(this, sendButton));
        // With captcha registration on, the tips text changes, and for one product type the
        // account box takes digits only.
        if (AppConfig.captchaRegistration) {
            final TextView textView = (TextView) view.findViewById(R.id.forget_pwd_tv_tips);
            textView.setText(R.string.forget_password_message_tips);
            if (AppConfig.productType == ProductType.ChinaMobile) {
                forgetAccountField.setHint(R.string.smb_login_phone_number);
                forgetAccountField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                forgetAccountField.setHint(R.string.register_email_phone);
            }
        }
    }

    /**
     * Loads AutoLogin with a default of false and reads the password from its own key. It also
     * sets savedUsername from the stored phone number. It never sets savedPhoneNumber or
     * savedCloudToken.
     */
    private void setupSmbLoginPanel(final View view) {
        final SharedPrefs prefs = SharedPrefs.open(this.getApplicationContext(), "GeneralInfo");
        final View viewById = view.findViewById(R.id.resetpw_view);
        // When reset is disabled the link is hidden, although its click listener is still attached
        // below.
        if (!AppConfig.resetPasswordEnabled) {
            viewById.setVisibility(View.GONE);
        }
        this.autoLogin = prefs.getBoolean("AutoLogin", false);
        Logger.debug("LoginActivity", "the autoLogin is = " + this.autoLogin);
        if (this.autoLogin) {
            this.savedPassword = prefs.getString("com.arcsoft.closeli.SmbLoginPassword", "");
        }
        if (!AppConfig.hideAutoLogin) {
            final CheckBox checkBox;
            (checkBox = (CheckBox) view.findViewById(R.id.login_cb_auto_login)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(final CompoundButton compoundButton, final boolean autoLogin) {
                    prefs.put("AutoLogin", autoLogin).commit();
                }
            });
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(this.autoLogin);
        }
        viewById.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showForgetPage();
            }
        });
        // In this layout savedUsername holds the stored phone number, and onCreate's auto-login
        // passes it to loginWithPassword.
        this.savedUsername = prefs.getString("SmbPhoneNumber", "");
        this.savedLoginWith = prefs.getString("com.arcsoft.closeli.LoginWith", "");
        final Button loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new LoginActivity$17(this, loginButton));
        final EditText passwordField = (EditText) view.findViewById(R.id.et_password);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setSelectAllOnFocus(true);
        passwordField.setInputType(129);

        // savedCloudToken is not loaded on this path, so the hint depends only on whether a saved
        // password exists.
        if (TextUtils.isEmpty(this.savedCloudToken) && TextUtils.isEmpty(this.savedPassword)) {
            passwordField.setHint(R.string.password);
        } else {
            passwordField.setHint(R.string.unchanged);
        }
        passwordField.addTextChangedListener(new LoginActivity$18(this, passwordField, loginButton));
        // A saved password is put into the field, with the caret moved to its end.
        if (!TextUtils.isEmpty(this.savedPassword)) {
            passwordField.setText(this.savedPassword);
            passwordField.setSelection(this.savedPassword.length());
        }

        this.usernameField = (EditText) view.findViewById(R.id.et_username);
        // This runs while the field is still empty, so the caret goes to 0. The text is filled in
        // below.
        this.usernameField.setSelection(this.usernameField.getText().toString().length());
        this.usernameField.addTextChangedListener(new LoginActivity$19(this, loginButton));
        // The username box is filled from the last LoginWith value. The caret moves to the end
        // only when no saved password was loaded.
        if (!TextUtils.isEmpty(this.savedLoginWith)) {
            this.usernameField.setText(this.savedLoginWith);
            if (TextUtils.isEmpty(this.savedPassword)) {
                this.usernameField.setSelection(this.savedLoginWith.length());
            }
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.login_iv_showpassword);
        Drawable drawable = this.getResources().getDrawable(R.drawable.password_visible);
        Drawable drawable2 = this.getResources().getDrawable(R.drawable.password_invisible);
        imageView.setImageDrawable(drawable2);
        imageView.setOnClickListener(new LoginActivity$20(this, imageView, drawable, drawable2, passwordField));
    }

    /**
     * Prefills the stored phone number. The OK button starts enabled only if the trimmed text is
     * non-empty, so a value of "  " leaves it disabled.
     */
    private void setupSmbForgetPanel(final View view) {
        view.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showLoginPage();
            }
        });
        final String phoneNumber = SharedPrefs.open(this.getApplicationContext(), "GeneralInfo").getString("SmbPhoneNumber", "");
        final EditText accountField = (EditText) view.findViewById(R.id.et_account);
        accountField.setText(phoneNumber);
        accountField.addTextChangedListener(new LoginActivity$22(this));
        (this.forgetSendButton = (Button) view.findViewById(R.id.btn_ok)).setEnabled(!TextUtils.isEmpty(accountField.getText().toString().trim()));
        this.forgetSendButton.setOnClickListener(new LoginActivity$24(this, accountField));
    }

    /**
     * Removing pending code-0 messages before startResendCountdown keeps an earlier resend
     * countdown from running alongside the new one.
     */
    final void showDeviceAuth(final String phoneNumber, final String password) {
        this.deviceAuthShowing = true;
        this.countdownHandler.removeMessages(0);
        this.findViewById(R.id.login_ll_root).setVisibility(View.GONE);
        this.findViewById(R.id.device_auth_ll_root).setVisibility(View.VISIBLE);
        this.findViewById(R.id.device_auth_tv_title).setOnClickListener(new LoginActivity$25(this));
        (this.checkCodeField = (EditText) this.findViewById(R.id.device_auth_et_check_code)).setText("");
        this.checkCodeField.addTextChangedListener(new LoginActivity$26(this));
        ((TextView) this.findViewById(R.id.device_auth_tv_phone_number)).setText(phoneNumber);
        (this.verifyButton = (Button) this.findViewById(R.id.device_auth_btn_verify)).setEnabled(false);
        this.verifyButton.setText(this.getString(R.string.smb_login_verify_check_code));
        this.verifyButton.setOnClickListener(new LoginActivity$27(this, phoneNumber, password));
        (this.resendCodeView = (TextView) this.findViewById(R.id.device_auth_tv_resend_check_code)).setEnabled(false);
        this.resendCodeView.setOnClickListener(new LoginActivity$28(this));
        this.startResendCountdown();
    }

    /**
     * Both countdown codes are removed, so neither countdown keeps ticking while the sign-in view
     * is back.
     */
    final void hideDeviceAuth() {
        this.deviceAuthShowing = false;
        this.countdownHandler.removeMessages(0);
        this.countdownHandler.removeMessages(1);
        this.findViewById(R.id.login_ll_root).setVisibility(View.VISIBLE);
        this.findViewById(R.id.device_auth_ll_root).setVisibility(View.GONE);
    }

    /**
     * Disables resend, resets the counter to 60 and posts code 0 at once; countdownHandler takes
     * over from there.
     */
    final void startResendCountdown() {
        this.resendCodeView.setEnabled(false);
        this.resendCountdown = 60;
        this.countdownHandler.sendEmptyMessage(0);
    }

    /**
     * Same pattern as the resend countdown, but for the verify button, using code 1 and
     * verifyCountdown.
     */
    final void startVerifyCountdown() {
        this.verifyButton.setEnabled(false);
        this.verifyCountdown = 60;
        this.countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Dismisses the tracked dialogs before the window goes away, avoiding leaked-window errors.
     */
    @Override
    protected void onDestroy() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleHelper.register();
        this.lifecycleHelper.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.lifecycleHelper.unregister();
    }

    /**
     * handled starts as true. It becomes false only for keys other than back that keyInterceptor
     * did not consume, which leaves those keys to the system.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean handled = true;
        if (this.keyInterceptor == null || !this.keyInterceptor.onKeyDown(keyCode, keyEvent)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back leaves the device authorisation for the sign-in view, as onBackPressed does.
                if (this.deviceAuthShowing) {
                    this.hideDeviceAuth();
                } else if (this.overlayPanel != null && this.overlayPanel.isShowing()) {
                    this.overlayPanel.hide();
                } else {
                    // Leaving from the sign-in view releases the application, the session and the
                    // push service, finishes the activity and ends the process with System.exit.
                    IPCamApplication.release();
                    SessionManager.release();
                    UpnsManager.stop();
                    this.finish();
                    System.exit(0);
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Sign-in is page 0 in the two-panel layout and page 1 in the three-panel layout.
     */
    public void showLoginPage() {
        if (AppConfig.productType == ProductType.CloseliSMB) {
            this.pager.setCurrentItem(0, true);
            this.focusUsername();
        } else {
            this.pager.setCurrentItem(1, true);
            this.focusUsername();
        }
    }

    /**
     * Recovery is the last page: 1 in the two-panel layout and 2 in the three-panel layout.
     */
    public void showForgetPage() {
        if (AppConfig.productType == ProductType.CloseliSMB) {
            this.pager.setCurrentItem(1, true);
        } else {
            this.pager.setCurrentItem(2, true);
        }
    }

    public void showRegisterPage() {
        // The event name's format depends on which analytics backend the product type reports.
        // Other backends log no event.
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("1st registration screen");
        } else if (AppConfig.productType.getAnalyticsName().equals("Umeng")) {
            Analytics.logEvent("1st_registration_screen");
        }
        this.pager.setCurrentItem(0, true);
        // focusAccountField checks for a missing et_account, so a page 0 without that field is
        // simply skipped.
        this.focusAccountField(this.panels.get(0));
    }

    private void focusUsername() {
        this.usernameField.requestFocus();
        this.usernameField.setSelection(this.usernameField.getText().length());
    }

    private void focusAccountField(final View view) {
        final EditText editText = (EditText) view.findViewById(R.id.et_account);
        if (editText != null) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * A non-empty cloud token takes priority and the password is sent as empty; for example, token
     * "t1" with password "p" logs in with the token only. The recovery field and LoginWith are
     * written right away, before the result arrives. forgetAccountField is set only by
     * setupForgetPasswordPanel.
     */
    public void loginWithCredentials(final String username, final String password, final String cloudToken) {
        this.showLoadingWithKeyListener(R.string.loggin_in, false, this.progressKeyListener);
        if (!TextUtils.isEmpty(cloudToken)) {
            SessionManager.login(this, username, "", cloudToken, "", new AccountLoginListener(this));
        } else {
            SessionManager.login(this, username, password, "", "", new AccountLoginListener(this));
        }
        this.forgetAccountField.setText(username);
        SharedPrefs.open(this.getApplicationContext(), "GeneralInfo").put("com.arcsoft.closeli.LoginWith", username).commit();
    }

    final void loginWithPassword(final String username, final String password) {
        this.showLoadingWithKeyListener(R.string.loggin_in, false, this.progressKeyListener);
        // The product type decides the call: loginHemu with its own callback, or login with the
        // device id from AccountStore.
        if (AppConfig.productType == ProductType.HemuPro) {
            LoginManager.getInstance().loginHemu(username, password, this.hemuLoginCallback);
        } else {
            LoginManager.getInstance().login(username, password, AccountStore.getDeviceId(this), this.loginCallback);
        }
        SharedPrefs.open(this.getApplicationContext(), "GeneralInfo").put("com.arcsoft.closeli.LoginWith", username).commit();
    }

    /**
     * The preferences edits below are staged and written together by the single commit at the end.
     */
    void saveAccount(final AccountBean accountBean) {
        final SharedPrefs prefs = SharedPrefs.open(this, "GeneralInfo");
        // The compare ignores case, so "ab" and "AB" count as the same account and local data is
        // kept. A different account wipes local data, the cache and push state, and resets the
        // config-file and first-launch keys.
        if (!accountBean.getUsername().equalsIgnoreCase(prefs.getString("com.arcsoft.closeli.username", ""))) {
            LocalDataCleaner.clear(this);
            CacheCleaner.clear(this);
            UpnsManager.reset(this);
            prefs.put("com.arcsoft.closeli.ConfigFileItemId", -100L);
            prefs.put("com.arcsoft.closeli.ConfigFileVersion", 1L);
            prefs.put("com.arcsoft.closeli.FirstLaunch", true);
            prefs.put("com.arcsoft.closeli.StorageDestination", "");
            prefs.put("com.arcsoft.closeli.RecvNotification", true);
        }
        // Without custom storage the destination is always set, which overrides the empty value
        // written just above.
        if (!AppConfig.customStorage) {
            prefs.put("com.arcsoft.closeli.StorageDestination", "ArcSoftCloud");
        }
        // The password and short token are handled only when no cloud token was loaded at startup.
        // Otherwise these keys are left as they were.
        if (TextUtils.isEmpty(this.savedCloudToken)) {
            if (AppConfig.alwaysSavePassword) {
                prefs.put("com.arcsoft.closeli.password", accountBean.getPassword());
                prefs.put("com.arcsoft.closeli.shorttoken", accountBean.getShortToken());
            } else if (!TextUtils.isEmpty(accountBean.getShortToken())) {
                prefs.put("com.arcsoft.closeli.shorttoken", accountBean.getShortToken());
                if (AppConfig.keepPasswordWithToken && !TextUtils.isEmpty(accountBean.getPassword())) {
                    prefs.put("com.arcsoft.closeli.password", accountBean.getPassword());
                } else {
                    prefs.remove("com.arcsoft.closeli.password");
                }
            } else if (AppConfig.productType != ProductType.CloseliSMB) {
                prefs.remove("com.arcsoft.closeli.shorttoken");
                prefs.put("com.arcsoft.closeli.password", accountBean.getPassword());
            }
        }
        // The identity and profile keys are written on every call, whichever branch ran above.
        prefs.put("com.arcsoft.closeli.username", accountBean.getUsername());
        prefs.put("SmbPhoneNumber", accountBean.getPhoneNumber());
        prefs.put("com.arcsoft.closeli.cloudtoken", accountBean.getCloudToken());
        prefs.put("com.arcsoft.closeli.unifiedID", accountBean.getUnifiedId());
        prefs.put("SubscribeNewsletters", accountBean.getSubscribeNewsletters());
        prefs.put("VipNumber", accountBean.getVipNumber());
        prefs.commit();
        Logger.info("LoginActivity", "saveSharedPreferences editor isTokenEmpty?=" + TextUtils.isEmpty(accountBean.getCloudToken()));
    }

    /**
     * Forwards three extras from the incoming intent, with missing ones becoming null, 0 and -1.
     * It finishes this activity so that back does not return to sign-in.
     */
    final void launchMainActivity() {
        final Intent intent = this.getIntent();
        final String stringExtra = intent.getStringExtra("com.arcsoft.closeli.src");
        final int intExtra = intent.getIntExtra("com.arcsoft.closeli.startresult", 0);
        final long longExtra = intent.getLongExtra("com.arcsoft.closeli.EventStartTime", -1L);
        final Intent intent2 = new Intent();
        intent2.putExtra("com.arcsoft.closeli.src", stringExtra);
        intent2.putExtra("com.arcsoft.closeli.startresult", intExtra);
        intent2.putExtra("com.arcsoft.closeli.EventStartTime", longExtra);
        // The leader screen is looked up by class name, and only when the session asks for the
        // guide. If the lookup succeeds, ChangXingManager is initialised; a ClassNotFoundException
        // is only logged.
        if (AppConfig.productType == ProductType.ChangXing && SessionManager.needsLeaderGuide()) {
            try {
                intent2.setClass(this, Class.forName("com.closeli.changxing.ChangXingLeaderActivity"));
                ChangXingManager.getInstance().init();
            } catch (ClassNotFoundException ex) {
                Logger.debug("LoginActivity", "ClassNotFoundException ChangXingLeaderActivity");
            }
        } else {
            // Phones get MainActivity, and other devices get the drawer-based main activity.
            intent2.setClass(this, DeviceUtils2.isPhone(this) ? MainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
        }
        this.startActivity(intent2);
        this.finish();
    }

    /**
     * Thin wrappers that resolve a string resource and pass it to showProgress with an empty
     * title.
     */
    public void showNonCancelableLoading(final int messageId) {
        this.showProgress("", this.getString(messageId), false, null);
    }

    public void showLoading(final int messageId, final boolean cancelable) {
        this.showProgress("", this.getString(messageId), cancelable, null);
    }

    public void showLoadingWithKeyListener(final int messageId, final boolean cancelable, final DialogInterface.OnKeyListener onKeyListener) {
        this.showProgress("", this.getString(messageId), cancelable, onKeyListener);
    }

    /**
     * Creates the dialog on first use and only updates it afterwards. The key listener is
     * installed again on every call, so the latest caller's listener is the one in effect.
     */
    public void showProgress(final String title, final String message, final boolean cancelable, final DialogInterface.OnKeyListener onKeyListener) {
        DialogInterface.OnKeyListener onKeyListener2;
        // A null listener falls back to alertKeyListener.
        if ((onKeyListener2 = onKeyListener) == null) {
            onKeyListener2 = this.alertKeyListener;
        }
        if (this.progressDialog == null) {
            // The dialog is indeterminate and uses the app's own loading animation.
            this.progressDialog = ProgressDialog.show(this, title, message, true, cancelable);
            this.progressDialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
            this.progressDialog.setCancelable(cancelable);
            this.progressDialog.setMessage(message);
        }
        this.progressDialog.setOnKeyListener(onKeyListener2);
        this.progressDialog.show();
    }

    /**
     * Hides the dialog but keeps the reference, so the next showProgress reuses the same dialog.
     */
    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Convenience forms of showAlertDialog, both cancelable and using the default click listener.
     */
    public void showAlertWithResId(final String title, final int messageId) {
        this.showAlertDialog(title, this.getString(messageId), true, null);
    }

    public void showAlertMessage(final String title, final String message) {
        this.showAlertDialog(title, message, true, null);
    }

    /**
     * Always builds a new dialog with one OK button. A null click listener falls back to
     * alertClickListener.
     */
    public void showAlertDialog(final String title, final String message, final boolean cancelable, final DialogInterface.OnClickListener onClickListener) {
        DialogInterface.OnClickListener onClickListener2;
        if ((onClickListener2 = onClickListener) == null) {
            onClickListener2 = this.alertClickListener;
        }
        // A dialog left from before (with its own title and buttons) gives way to a new one.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
        this.alertDialog = DialogFactory.createBuilder(this).setTitle(title).setPositiveButton(this.getResources().getString(R.string.btn_ok), onClickListener2).create();
        this.alertDialog.setCancelable(cancelable);
        this.alertDialog.setMessage(message);
        this.alertDialog.show();
    }

    /**
     * A cancelable dialog. Its authorize button carries the phone number and password, and a
     * separate listener handles cancel.
     */
    final void showDeviceNotAuthDialog(final String phoneNumber, final String password) {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        (this.alertDialog = DialogFactory.createBuilder(this).setTitle(this.getResources().getString(R.string.smb_login_device_not_auth)).setMessage(R.string.smb_login_device_not_authorized).
                setCancelable(true).setPositiveButton(this.getString(R.string.smb_login_auth_device), new LoginActivity$37(this, phoneNumber, password)).setNegativeButton(this.getString(R.string.btn_cancel), new LoginActivity$36(this)).create()).show();
    }

    /**
     * Replaces any tracked alert with a cancelable notice that has a single OK button.
     */
    final void showPasswordSentDialog() {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        (this.alertDialog = DialogFactory.createBuilder(this).setTitle(R.string.info_title).setMessage(R.string.smb_login_send_password_success).
                setCancelable(true).setPositiveButton(this.getString(R.string.btn_ok), new LoginActivity$38(this)).create()).show();
    }

    /**
     * Note the argument order: the message comes before the title. The field is cleared first, so
     * the null check always passes and a fresh dialog is built each time.
     */
    void showTitledAlertDialog(final String message, final boolean cancelable, final DialogInterface.OnClickListener onClickListener, final String title) {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        DialogInterface.OnClickListener onClickListener2;
        if ((onClickListener2 = onClickListener) == null) {
            onClickListener2 = this.alertClickListener;
        }
        if (this.alertDialog == null) {
            this.alertDialog = DialogFactory.createBuilder(this).setTitle(title).setPositiveButton(this.getResources().getString(R.string.btn_ok),
                    onClickListener2).create();
        }
        this.alertDialog.setCancelable(cancelable);
        this.alertDialog.setMessage(message);
        this.alertDialog.show();
    }

    /**
     * Replaces any tracked alert with a cancelable prompt that has an activate button and a cancel
     * button.
     */
    final void showActivateAccountDialog() {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        (this.alertDialog = DialogFactory.createBuilder(this).setTitle(this.getResources().getString(R.string.hmm)).setMessage(R.string.remind_active_account).setCancelable(true).
                setPositiveButton(this.getString(R.string.activate_now), new LoginActivity$40(this)).setNegativeButton(this.getString(R.string.btn_cancel), new LoginActivity$39(this)).create()).show();
    }

    /**
     * The dialog is held only in a local variable, not in alertDialog. The other show methods and
     * onDestroy therefore never dismiss it.
     */
    private void showDeleteSuccessDialog(final String title, final String message) {
        final AlertDialog dialog = DialogFactory.createBuilder(this).setTitle(title).setMessage(message).setPositiveButton(this.getResources().getString(R.string.btn_ok), new LoginActivity$42(this)).create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
