package com.arcsoft.closeli.check;

import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

/**
 * Told the result of a camera check: ret[i] is the state of the camera uidList.get(i).
 */
public interface CameraCheckListener {
    void onCheckResult(List<String> uidList, CheckCameraRet[] ret, boolean fromCache, boolean mayListened);
}
