package com.arcsoft.closeli.utils;

import android.os.AsyncTask;

/**
 * The app's background tasks: work in doInBackground, the result back on the main thread.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
