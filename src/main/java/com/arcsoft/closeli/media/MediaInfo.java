package com.arcsoft.closeli.media;

/**
 * What the player plays: its video size.
 */
public class MediaInfo {
    public int width;
    public int height;
}
