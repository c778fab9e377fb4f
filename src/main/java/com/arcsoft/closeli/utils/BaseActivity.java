package com.arcsoft.closeli.utils;

import android.app.Activity;

/**
 * Base of the setup, settings and recordings screens. Unlike ThemedActivity it requests no window
 * feature itself: its screens request what they need, some set their content before onCreate.
 */
public class BaseActivity extends Activity {
}
