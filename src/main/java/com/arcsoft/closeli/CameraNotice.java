package com.arcsoft.closeli;

/**
 * A notice of the server about one camera; type 2 is shown instead of the camera's live view,
 * once per account.
 */
class CameraNotice {
    String srcId;
    int type;
    String noticeId;
    String title;
    String message;
    String url;
}
