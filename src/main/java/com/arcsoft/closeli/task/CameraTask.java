package com.arcsoft.closeli.task;

/**
 * Work that waits on a camera and is ended by what the camera does: complete(false) when the
 * camera went offline before it was done.
 */
public interface CameraTask {
    void complete(boolean success);
}
