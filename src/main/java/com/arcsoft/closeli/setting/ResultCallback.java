package com.arcsoft.closeli.setting;

import android.os.Bundle;

/**
 * Takes what a settings dialog (BaseSettingFragment) hands back when it closes.
 */
interface ResultCallback {
    void onResult(Bundle data);
}
