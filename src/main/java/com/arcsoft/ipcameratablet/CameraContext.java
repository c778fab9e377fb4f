package com.arcsoft.ipcameratablet;

import android.app.Activity;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * A camera and the screen it is shown on, as the event viewer needs them.
 */
public class CameraContext {
    private final Activity activity;
    private final CameraInfo cameraInfo;

    public CameraContext(Activity activity, CameraInfo cameraInfo) {
        this.activity = activity;
        this.cameraInfo = cameraInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
