package com.arcsoft.closeli.utils;

import android.os.Build;

/** Whether the system Downloads list can be told of a finished file (addCompletedDownload, before Android 10). */
public class DownloadUtil {
    public static final boolean supportsCompletedDownload = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
}
