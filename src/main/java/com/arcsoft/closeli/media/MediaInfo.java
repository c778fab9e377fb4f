package com.arcsoft.closeli.media;

public class MediaInfo {
}
