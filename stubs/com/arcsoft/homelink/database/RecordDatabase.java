/*
 * Stand-in for the home-link SDK's download store (com.arcsoft.homelink.database.RecordDatabase):
 * where a downloaded recording and its thumbnail are kept; not the SDK.
 */
package com.arcsoft.homelink.database;

import android.os.Environment;

import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;

public class RecordDatabase {
    public static String getFilePath(Object session, RecordVideoInfo info, boolean data) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Closeli/Download");
        return new File(dir, info.getFileId() + (data ? ".mp4" : ".jpg")).getAbsolutePath();
    }
}
