package com.arcsoft.closeli.ui;

import android.os.Bundle;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.ThemedActivity;

/**
 * The demo recordings that can be seen without an account.
 */
public class ExperienceHemuRecordedVideoActivity extends ThemedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experience_recorded_video);
    }
}
