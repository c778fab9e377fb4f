package com.arcsoft.closeli;

public interface PlaybackDelegate {
}
