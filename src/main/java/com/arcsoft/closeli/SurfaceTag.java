package com.arcsoft.closeli;

import android.view.SurfaceView;

/** The video surface and its unzoomed size, kept on the magic-zoom toggle. */
class SurfaceTag {
    final MediaPlayerController controller;
    SurfaceView surfaceView;
    int width;
    int height;

    SurfaceTag(MediaPlayerController controller) {
        this.controller = controller;
    }
}
