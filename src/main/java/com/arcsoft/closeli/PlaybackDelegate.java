package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CloudRecord;

import java.util.List;

/**
 * The player's host screen: it plays what the player bar asks for and hears of its taps.
 */
public interface PlaybackDelegate {
    /** The picture may be zoomed (it plays). */
    boolean canZoom();

    void setLocked(boolean locked);

    void setPlaying(boolean playing);

    void pause();

    void playRecords(CloudRecord first, List<CloudRecord> records);

    void playEvent(CloudRecord event);

    void playFrom(long time, List<CloudRecord> records);

    void onBackToLive(String deviceId);

    void onCloseClick();

    void onMenuClosed();

    void onSettingsOpened();

    void onPlaybackStopped();

    /** The playback view closed; recordsLoaded when a range of recordings finished loading. */
    void onPlayerClosed(boolean recordsLoaded);

    void onTimelineSelected(boolean selected, long time);

    void onRecordSelected(CloudRecord record, List<CloudRecord> records);

    /** Shows the camera's hidden technical info (five taps on the title). */
    void showHiddenInfo();
}
