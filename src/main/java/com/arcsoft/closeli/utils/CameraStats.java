/*
 * Counts the online cameras and the switched-off cameras in one pass, and derives offline as total
 * minus online. For 5 cameras with 3 online and 1 not on, the result is total 5, online 3, offline
 * 2, off 1.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts over an account's cameras, as analytics parameters.
 */
public class CameraStats {
    public static Map<String, String> toParams(List<CameraInfo> cameras) {
        int online = 0;
        int off = 0;
        for (CameraInfo camera : cameras) {
            online += camera.isOnline() ? 1 : 0;
            // The off count is independent of online, so one camera can count as both offline and
            // off.
            off += camera.isOn() ? 0 : 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("total", String.valueOf(cameras.size()));
        params.put("online", String.valueOf(online));
        params.put("offline", String.valueOf(cameras.size() - online));
        params.put("off", String.valueOf(off));
        return params;
    }
}
