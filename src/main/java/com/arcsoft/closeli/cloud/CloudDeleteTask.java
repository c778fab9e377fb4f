/*
 * Deletes a camera's cloud recording between two times as an AsyncTaskBase job, then reports the
 * outcome and the task itself to a CloudDeleteListener, which may be null.
 */
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.esd.LeCam;

/** Deletes a camera's cloud recording between two times; code 1 when nothing was there to delete. */
public class CloudDeleteTask extends AsyncTaskBase {
    private final CameraInfo camera;
    private final CloudDeleteListener listener;
    private final long start;
    private final long end;

    public CloudDeleteTask(CameraInfo camera, long start, long end, CloudDeleteListener listener) {
        this.camera = camera;
        this.listener = listener;
        this.start = start;
        this.end = end;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // True only when DeleteRange answers ERR_OK for the session, the camera's source id and
        // the start-to-end range; any other answer becomes false.
        return LeCam.DeleteRange(SessionManager.getSessionId(), camera.getSrcId(), start, end) == LeCam.ERR_OK;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Error code is 0 on success and 1 for every failure, whatever code DeleteRange returned.
        if (listener != null) listener.onDeleteFinished(this, (Boolean) result, (Boolean) result ? 0 : 1);
    }
}
