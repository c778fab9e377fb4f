package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/** Looks up the cloud file made of a camera's recording at a time. */
public class EventsLoadTask extends AsyncTaskBase {
    private final CameraInfo camera;
    private final long time;
    private final CloudFileInfoListener listener;

    public EventsLoadTask(CameraInfo camera, long time, CloudFileInfoListener listener) {
        this.camera = camera;
        this.time = time;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (RecordSource.getInstance().getRecordsAt(time).isEmpty()) return null;
        CoreCloudDef.CoreFileInfo info = new CoreCloudDef.CoreFileInfo();
        info.llFileId = time;
        info.szMacId = camera.getSrcId();
        info.szName = camera.getName();
        info.llRecordTime = time;
        return info;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) listener.onFileInfoResult(result == null ? 1 : 0, (CoreCloudDef.CoreFileInfo) result);
    }
}
