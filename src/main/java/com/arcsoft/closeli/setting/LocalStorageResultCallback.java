/*
 * A result callback for the local storage dialog: when the dialog reports back, it closes it and
 * clears the activity's references to it, ignoring the data passed.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

/**
 * Closes the local storage page.
 */
class LocalStorageResultCallback implements ResultCallback {
    final LocalStorageClickListener outer;

    LocalStorageResultCallback(LocalStorageClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Bundle data) {
        // A second result that arrives after the dialog is already gone does nothing.
        if (outer.activity.localStorageFragment != null) {
            outer.activity.localStorageFragment.dismiss();
            outer.activity.localStorageFragment = null;
            outer.activity.activeFragment = null;
        }
    }
}
