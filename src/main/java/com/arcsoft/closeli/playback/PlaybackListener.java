package com.arcsoft.closeli.playback;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

/** Told of a camera's cloud timeline loading and of the records loaded for playback. */
public interface PlaybackListener {
    void onTimelineReceived(LecamCloudDef.OutTimeLineParam param);
    void onTimelineCompleted(LecamCloudDef.OutTimeLineParam param);
    void onRangeLoadStarted(long startTime, long endTime);
    void onRangeLoadFinished(long startTime, long endTime);
    void onRangeLoadFailed(long startTime, long endTime);
}
