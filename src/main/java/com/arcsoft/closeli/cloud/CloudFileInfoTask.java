/*
 * Finds one cloud recording of a camera by its file id and reports it to a CloudFileInfoListener
 * as a CoreFileInfo. The background step lists every recording of the camera and scans them in
 * order; the first entry whose id equals fileId is returned, so later duplicates are ignored.
 */
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONObject;

/** Looks up a camera's cloud file (a recording kept in the cloud) by its file id. */
public class CloudFileInfoTask extends AsyncTaskBase {
    private final CameraInfo camera;
    private final long fileId;
    private final CloudFileInfoListener listener;

    public CloudFileInfoTask(CameraInfo camera, long fileId, CloudFileInfoListener listener) {
        this.camera = camera;
        this.fileId = fileId;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        JSONArray recordings = LeCam.GetRecordings(SessionManager.getSessionId(), camera.getSrcId());
        // A null list from GetRecordings counts as empty: the loop ends at once and null is
        // returned.
        for (int i = 0; recordings != null && i < recordings.length(); i++) {
            JSONObject r = recordings.optJSONObject(i);
            if (r.optLong("id") == fileId) {
                CoreCloudDef.CoreFileInfo info = new CoreCloudDef.CoreFileInfo();
                info.llFileId = fileId;
                info.szMacId = camera.getSrcId();
                // The title falls back to the camera's name, while type and record time fall back
                // to 0 when the entry lacks them.
                info.szName = r.optString("title", camera.getName());
                info.iType = r.optInt("type");
                info.llRecordTime = r.optLong("start");
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Code 0 with the info when a match was found, else 1 with null; a null listener is
        // skipped.
        if (listener != null) listener.onFileInfoResult(result == null ? 1 : 0, (CoreCloudDef.CoreFileInfo) result);
    }
}
