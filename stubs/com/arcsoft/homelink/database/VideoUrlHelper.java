/*
 * Stand-in for the home-link SDK's URL helper (com.arcsoft.homelink.database.VideoUrlHelper); not
 * the SDK. A recorded video's URL, with the cloud's file id as its "fileId" parameter: of the copy
 * downloaded to the phone (local), or of the clip where the cloud keeps it (its download server;
 * here a file named in the cloud's data file).
 */
package com.arcsoft.homelink.database;

import android.net.Uri;

import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;

public class VideoUrlHelper {
    /** null when there is no video, or no such copy (local: not downloaded; else no download server). */
    public static String getDownloadUrl(Object session, RecordVideoInfo info, boolean local) {
        String file = info == null ? null : local ? info.getPath() : info.getDownloadServer();
        if (file == null || file.length() == 0) {
            return null;
        }
        return Uri.fromFile(new File(file).getAbsoluteFile()).buildUpon()
                .appendQueryParameter("fileId", String.valueOf(info.getFileId())).build().toString();
    }
}
