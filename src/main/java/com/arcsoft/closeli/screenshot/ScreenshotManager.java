package com.arcsoft.closeli.screenshot;

import android.app.Activity;
import android.text.TextUtils;

import com.arcsoft.closeli.DeviceBase;

/**
 * Takes a snapshot of what the player shows into a picture file, off the UI thread, and tells the
 * callback on the UI thread.
 */
public class ScreenshotManager {
    private static final ScreenshotManager instance = new ScreenshotManager();

    /** success false when there was no device, no storage (empty path) or the write failed. */
    public interface Callback {
        void onSaved(boolean success, String path);
    }

    public static ScreenshotManager getInstance() {
        return instance;
    }

    public void save(final Activity activity, final DeviceBase device, final String path, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = device != null && !TextUtils.isEmpty(path) && device.capture(path);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaved(saved, path);
                    }
                });
            }
        }).start();
    }
}
