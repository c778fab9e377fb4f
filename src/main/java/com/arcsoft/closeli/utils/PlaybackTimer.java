package com.arcsoft.closeli.utils;

/** Times the player's playback; the player holds one, nothing reads it yet. */
public class PlaybackTimer {
}
