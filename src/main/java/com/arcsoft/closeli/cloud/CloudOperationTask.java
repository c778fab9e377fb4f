package com.arcsoft.closeli.cloud;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.AsyncTaskBase;

/**
 * Makes a cloud file of a camera's recording between two times (to share or save). The cloud
 * stand-in holds no recordings, so there is nothing to cut: it fails with code 1.
 */
public class CloudOperationTask extends AsyncTaskBase {
    private final CameraInfo camera;
    private final long start;
    private final long end;
    private final CloudOperationCallback callback;

    public CloudOperationTask(Context context, CameraInfo camera, long start, long end, boolean keep, CloudOperationCallback callback) {
        this.camera = camera;
        this.start = start;
        this.end = end;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return com.arcsoft.closeli.cloud.RecordSource.getInstance().getRecordsAt(start).isEmpty() ? 1 : 0;
    }

    @Override
    protected void onPostExecute(Object result) {
        int code = (Integer) result;
        if (callback != null) callback.onOperationFinished(this, code == 0, code, code == 0 ? new long[] {start} : null);
    }
}
