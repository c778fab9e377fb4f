package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * One row of the main screen's camera list.
 */
class CameraItem {
    final CameraInfo info;

    CameraItem(CameraInfo info) {
        this.info = info;
    }
}
