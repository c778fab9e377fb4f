package com.arcsoft.closeli.tracking;

/**
 * Timed operations whose steps EventTracker records.
 */
public enum AnalyticsEvent {
    GetCameraList, AddNewCamera, GetCameraInfo, CameraTurnOnOff, GetTimeLine, GetEventThumbnail, GetSectionThumbnail,
    // the recorded videos
    SettingCloseliService, LivePreview, PlayRecordedVideo
}
