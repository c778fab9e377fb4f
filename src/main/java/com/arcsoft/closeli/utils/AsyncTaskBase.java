package com.arcsoft.closeli.utils;

import android.os.AsyncTask;

/**
 * The app's background tasks: work in doInBackground, the result back on the main thread.
 */
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {
}
