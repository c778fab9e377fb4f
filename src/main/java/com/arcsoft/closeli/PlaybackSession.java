package com.arcsoft.closeli;

/**
 * A playback of the camera's recordings, as the player's menu holds it.
 */
class PlaybackSession {
}
