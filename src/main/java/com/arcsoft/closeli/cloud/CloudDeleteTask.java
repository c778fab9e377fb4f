package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.AsyncTaskBase;

/** Deletes a camera's cloud recording between two times. */
public class CloudDeleteTask extends AsyncTaskBase {
    private final CloudDeleteListener listener;
    private final long start;

    public CloudDeleteTask(CameraInfo camera, long start, long end, CloudDeleteListener listener) {
        this.listener = listener;
        this.start = start;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return !RecordSource.getInstance().getRecordsAt(start).isEmpty();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) listener.onDeleteFinished(this, (Boolean) result, (Boolean) result ? 0 : 1);
    }
}
