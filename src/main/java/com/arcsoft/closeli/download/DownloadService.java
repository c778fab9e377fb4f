package com.arcsoft.closeli.download;

import android.app.Activity;
import android.os.Environment;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves recordings to the phone's download folder: each download copies the cloud's clip of the
 * record to its data file and writes a note of what it is (type, name, camera, time) beside it,
 * off the UI thread.
 */
public class DownloadService {
    /** The download folder, made when missing (it stays missing without external storage). */
    public static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Closeli/Download");
        dir.mkdirs();
        return dir;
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
                    String clip = clipFile(macId, recordTime);
                    if (clip == null) {
                        Logger.error("DownloadService", "no cloud clip of " + macId + " at " + recordTime);
                        return;
                    }
                    Files.copy(new File(clip).toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    Logger.error("DownloadService", "download failed: " + e.getMessage());
                }
            }
        }).start();
    }

    /** The clip file the cloud keeps of the camera's recording starting at the time, or null. */
    private static String clipFile(String macId, long recordTime) {
        JSONArray recordings = LeCam.GetRecordings(SessionManager.getSessionId(), macId);
        for (int i = 0; recordings != null && i < recordings.length(); i++) {
            JSONObject r = recordings.optJSONObject(i);
            if (r.optLong("start") == recordTime && new File(r.optString("file")).isFile()) {
                return r.optString("file");
            }
        }
        return null;
    }
}
