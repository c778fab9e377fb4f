/*
 * Stand-in for the home-link SDK's URL helper (com.arcsoft.homelink.database.VideoUrlHelper); not
 * the SDK. A recorded video's download URL names where the cloud keeps the clip (its download
 * server; here a file named in the cloud's data file) and, when asked, the cloud's file id as the
 * "fileId" parameter.
 */
package com.arcsoft.homelink.database;

import android.net.Uri;

import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;

public class VideoUrlHelper {
    /** null when there is no video or it has no download server. */
    public static String getDownloadUrl(Object session, RecordVideoInfo info, boolean withFileId) {
        if (info == null || info.getDownloadServer() == null || info.getDownloadServer().length() == 0) {
            return null;
        }
        Uri.Builder url = Uri.fromFile(new File(info.getDownloadServer()).getAbsoluteFile()).buildUpon();
        if (withFileId) {
            url.appendQueryParameter("fileId", String.valueOf(info.getFileId()));
        }
        return url.build().toString();
    }
}
