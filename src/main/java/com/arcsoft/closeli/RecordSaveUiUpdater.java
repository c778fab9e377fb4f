/*
 * Shows the result of a finished recording. It hides the date text, sets the count label to a
 * saved message built from the path or to an error string, and then calls showSaveResult.
 */
package com.arcsoft.closeli;

import android.app.DownloadManager;

import com.arcsoft.closeli.utils.DownloadUtil;

import java.io.File;

class RecordSaveUiUpdater implements Runnable {

    RecordSaveUiUpdater(RecordSaveCallback callback, boolean success, String path) {
        this.callback = callback;
        this.success = success;
        this.path = path;
    }

    @Override
    public void run() {
        callback.listener.controller.dateText.setVisibility(8);
        if (success) {
            // capture_saved is used as a format string, and its placeholder takes the file path.
            String s = String.format(callback.listener.controller.activity.getString(R.string.capture_saved), path);
            callback.listener.controller.countLabel.setText(s);
            File file = new File(path);
            // When supported, the file is registered with the system DownloadManager as a
            // completed video/mp4 download, using the file name as both title and description,
            // along with its size.
            if (DownloadUtil.supportsCompletedDownload) {
                ((DownloadManager) callback.listener.controller.activity.getSystemService("download"))
                        .addCompletedDownload(file.getName(), file.getName(), true, "video/mp4", file.getAbsolutePath(),
                        file.length(), false);
            }
        } else {
            String s = callback.listener.controller.activity.getString(R.string.msg_18);
            callback.listener.controller.countLabel.setText(s);
        }
        callback.listener.controller.showSaveResult();
    }

    final RecordSaveCallback callback;
    final boolean success;
    final String path;
}
