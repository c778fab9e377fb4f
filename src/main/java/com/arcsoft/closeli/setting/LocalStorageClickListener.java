/*
 * Shows the local-storage fragment for the current camera, or the busy toast while the
 * local-storage item is selected. Its result goes to LocalStorageResultCallback.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

class LocalStorageClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    LocalStorageClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.localStorageItem.isSelected()) {
            activity.showBusyToast();
            return;
        }

        // Any earlier fragment is dismissed first, so at most one local-storage fragment is shown.
        if (activity.localStorageFragment != null) {
            activity.localStorageFragment.dismiss();
            activity.localStorageFragment = null;
        }

        activity.localStorageFragment = new LocalStorageFragment(new LocalStorageResultCallback(this), activity);

        Bundle params = new Bundle();
        params.putString("com.arcsoft.closeli.src", activity.camera.getSrcId());

        activity.localStorageFragment.setArguments(params);
        activity.localStorageFragment.show();
        // Recording it as activeFragment lets code that clears activeFragment dismiss it.
        activity.activeFragment = activity.localStorageFragment;
    }
}
