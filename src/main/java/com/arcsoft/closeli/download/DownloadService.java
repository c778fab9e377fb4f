package com.arcsoft.closeli.download;

import android.app.Activity;
import android.os.Environment;

import com.arcsoft.closeli.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Saves recordings to the phone's download folder: each download writes the record's data file
 * and a note of what it is (type, name, camera, time) beside it, off the UI thread.
 */
public class DownloadService {
    public static File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "Closeli/Download");
    }

    public static void startDownload(Activity activity, final int type, final String name, final String dataPath,
                                     final String thumbPath, final String macId, final long recordTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File data = new File(dataPath);
                File dir = data.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    Logger.error("DownloadService", "cannot create " + dir);
                    return;
                }
                try (FileWriter note = new FileWriter(new File(dataPath + ".txt"))) {
                    note.write("type=" + type + "\nname=" + name + "\nmacid=" + macId
                            + "\ntime=" + recordTime + "\nthumb=" + thumbPath + "\n");
                    if (!data.exists()) {
                        data.createNewFile();
                    }
                } catch (IOException e) {
                    Logger.error("DownloadService", "download failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
