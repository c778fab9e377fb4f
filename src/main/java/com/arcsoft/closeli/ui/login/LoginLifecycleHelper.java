package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;

/**
 * Keeps the "try the demo recordings" buttons of the sign-in screen in step with the pref
 * "com.arcsoft.closeli.ExperienceHemuRecordedVideo" while the screen is in front.
 */
public class LoginLifecycleHelper implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String KEY = "com.arcsoft.closeli.ExperienceHemuRecordedVideo";
    private final LoginActivity activity;

    public LoginLifecycleHelper(LoginActivity activity) {
        this.activity = activity;
    }

    public void register() {
        prefs().registerOnSharedPreferenceChangeListener(this);
    }

    public void unregister() {
        prefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    /** Reads the pref again and shows the buttons when the product offers the demo. */
    public void refresh() {
        activity.experienceRecordedVideo = prefs().getBoolean(KEY, true);
        boolean show = AppConfig.captchaRegistration && AppConfig.experienceEnabled
                && AppConfig.productType == ProductType.ChinaMobile && activity.experienceRecordedVideo;
        if (activity.loginExperienceButton != null) {
            activity.loginExperienceButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (activity.signupExperienceButton != null) {
            activity.signupExperienceButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (KEY.equals(key)) {
            refresh();
        }
    }

    private SharedPreferences prefs() {
        return activity.getApplicationContext().getSharedPreferences("GeneralInfo", Context.MODE_PRIVATE);
    }
}
