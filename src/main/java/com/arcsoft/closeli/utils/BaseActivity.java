package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the setup, settings and recordings screens. Unlike ThemedActivity it requests no window
 * feature itself: its screens request what they need, some set their content before onCreate.
 * It registers the screen with ActivityRegistry and knows whether the screen is in front.
 */
public class BaseActivity extends Activity {
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    /** Whether the screen is in front (between onResume and onPause). */
    public boolean isVisible() {
        return visible;
    }
}
