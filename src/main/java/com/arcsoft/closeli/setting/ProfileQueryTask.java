/*
 * Loads the camera's Profile from PurchaseManager on a background thread and applies it on the UI
 * thread. A failed lookup is printed and becomes a null profile. The apply step logs an analytics
 * step and hides progress. It passes the profile, even null, to updateFromProfile, and a null
 * profile also shows the profile error.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.esd.Profile;

class ProfileQueryTask extends AsyncTaskBase {
    final CameraSettingActivity activity;

    ProfileQueryTask(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast only succeeds if the task was executed with a Void[] array; any other array
        // type throws ClassCastException.
        return queryProfile((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyProfile((Profile)result);
    }

    protected Profile queryProfile(Void... voids) {
        Profile profile = null;
        try {
            profile = PurchaseManager.getProfile(activity.camera.getSrcId(), activity.camera.getDeviceId());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return profile;
    }

    protected void applyProfile(Profile profile) {
        EventTracker.track(AnalyticsEvent.GetCameraInfo, EventStep.Step2);
        activity.hideProgress();

        // updateFromProfile is called before the null check, so it must accept a null profile.
        CameraSettingActivity.updateFromProfile(activity, profile);

        if (profile == null) {
            activity.showProfileError();
        }
    }
}
