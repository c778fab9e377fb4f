package com.arcsoft.closeli;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;

/**
 * Start-up work off the main thread: makes the app's folders for snapshots and recordings.
 */
public class InitAsyncTask extends AsyncTask<Void, Void, Void> {
    private final File dir;

    public InitAsyncTask(Activity activity) {
        dir = activity.getExternalFilesDir(null);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger.error("InitAsyncTask", "cannot make " + dir);
        }
        return null;
    }
}
