package com.arcsoft.closeli.cloud;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.esd.LeCam;

/**
 * Makes cloud files of a camera's recording between two times (to share, save or keep): the
 * recordings of the range are kept in the cloud's clips library (favourites), and their file ids
 * come back. Code 1 when the range holds no recording or the cloud refused.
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
        return LeCam.SaveRange(SessionManager.getSessionId(), camera.getSrcId(), start, end);
    }

    @Override
    protected void onPostExecute(Object result) {
        long[] fileIds = (long[]) result;
        int code = fileIds == null || fileIds.length == 0 ? 1 : 0;
        if (callback != null) callback.onOperationFinished(this, code == 0, code, code == 0 ? fileIds : null);
    }
}
