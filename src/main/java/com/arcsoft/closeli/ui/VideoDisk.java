/*
 * Does the file work behind a recorded-videos page: it renames and deletes recordings in the cloud
 * session and then in the local HomelinkClient record, and it copies a recording's clip onto the
 * phone. Rename and delete share one path: run shows the page's progress through dvrPlanListener
 * and starts a background thread, and that thread ends in done. done posts to the main looper to
 * hide the progress, toast any failure and refresh the page. Downloads run on their own thread and
 * keep their state in a static map keyed by file id, which getDownload reads. An adapter redraw is
 * posted after each written buffer.
 */
package com.arcsoft.closeli.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.download.DownloadItem;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.database.RecordDatabase;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of a recorded-videos page: renames and deletes recordings in the cloud and in the
 * phone's store, and downloads a recording's clip to the phone (RecordDatabase's place for it),
 * keeping a DownloadItem per download that the rows draw.
 */
class VideoDisk {
    /** Downloads under way or failed, by the cloud's file id; shared by every page. */
    private static final Map<Long, DownloadItem> downloads = new HashMap<>();
    /**
     * Handler on the main looper: the worker threads post every UI change (adapter redraws,
     * toasts, page.refresh) through it, because views may only be touched on the main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    final RecordedVideoPage page;

    VideoDisk(RecordedVideoPage page) {
        this.page = page;
    }

    /**
     * Locks the shared map because download threads add and remove entries while the UI reads it.
     * Returns null when the file has no entry, for example after a finished download.
     */
    DownloadItem getDownload(long fileId) {
        synchronized (downloads) {
            return downloads.get(fileId);
        }
    }

    /** Asks for the new title and renames the recording. */
    void renameFile(View view, final RecordVideoInfo info) {
        final EditText field = new EditText(page.context);
        field.setId(R.id.recorded_video_rename_field);
        field.setText(info.getTitle());
        DialogFactory.createBuilder(page.context).setTitle(R.string.recorded_video_rename).setView(field)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.recorded_video_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank title closes the dialog and changes nothing.
                        final String title = field.getText().toString().trim();
                        if (TextUtils.isEmpty(title)) {
                            return;
                        }
                        run(new Runnable() {
                            public void run() {
                                // The local record is renamed only after the cloud accepts the
                                // rename with 0. Any other code goes to done, which shows the
                                // rename-failed toast.
                                int ret = CloudSessionManager.renameRecording(info.getMacId(), info.getFileId(), title);
                                if (ret == 0) {
                                    HomelinkClient.renameVideo(page.context, info.getFileId(), title);
                                }
                                done(ret, R.string.recorded_video_rename_failed);
                            }
                        });
                    }
                }).show();
    }

    /** Asks before deleting the recording. */
    void confirmDeleteFile(View view, final RecordVideoInfo info) {
        AlertDialog dialog = DialogFactory.createBuilder(page.context).setMessage(R.string.recorded_video_delete_confirm)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.recorded_video_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delete(java.util.Collections.singletonList(info));
                    }
                }).create();
        dialog.show();
    }

    /**
     * Deletes recordings: from the favourites library a recording only leaves the library; else it
     * is deleted in the cloud, and its downloaded clip with it.
     */
    void delete(final List<RecordVideoInfo> list) {
        run(new Runnable() {
            public void run() {
                int ret = 0;
                for (RecordVideoInfo info : list) {
                    // In the favourites library (deviceId equal to FAVORITES) the call only
                    // removes the favourite mark; on other pages it deletes the recording in the
                    // cloud.
                    int r = CloudSessionManager.FAVORITES.equals(page.deviceId)
                            ? CloudSessionManager.setFavorite(info.getMacId(), info.getFileId(), false)
                            : CloudSessionManager.deleteRecording(info.getMacId(), info.getFileId());
                    if (r == 0) {
                        HomelinkClient.deleteVideo(page.context, page.deviceId, info.getFileId());
                        // The downloaded clip is removed only on a real delete with a non-empty
                        // local path; removing a favourite keeps the file.
                        if (!CloudSessionManager.FAVORITES.equals(page.deviceId) && info.getPath().length() > 0) {
                            new File(info.getPath()).delete();
                        }
                    } else {
                        // A failure does not stop the loop: the remaining recordings are still
                        // tried. Only the last failing code is kept, so one toast covers any
                        // number of failures.
                        ret = r;
                    }
                }
                done(ret, R.string.recorded_video_delete_failed);
            }
        });
    }

    /** Copies the recording's clip from the cloud to the phone, reporting progress to the rows. */
    void download(final RecordVideoInfo info) {
        final DownloadItem item = new DownloadItem();
        synchronized (downloads) {
            // A second tap while the same file is still running is ignored. A failed entry is
            // replaced by the new item, so a retry starts again from zero bytes.
            DownloadItem running = downloads.get(info.getFileId());
            if (running != null && running.state == DownloadItem.STATE_RUNNING) {
                return;
            }
            downloads.put(info.getFileId(), item);
        }
        // The state is set before the thread starts so that the row redraws as running at once.
        // progressState is 0 here, 1 once the size is known and 2 on failure.
        item.state = DownloadItem.STATE_RUNNING;
        item.progressState = 0;
        page.adapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            public void run() {
                File source = new File(info.getDownloadServer());
                File target = new File(RecordDatabase.getFilePath(SessionManager.getInstance(), info, true));
                long start = System.currentTimeMillis();
                try (InputStream in = new FileInputStream(source)) {
                    target.getParentFile().mkdirs();
                    item.totalBytes = source.length();
                    item.progressState = 1;
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            item.downloadedBytes += n;
                            // The elapsed time is at least 1 ms, which avoids a division by zero
                            // on a fast first buffer. For example, 409600 bytes after 200 ms give
                            // a speed of 2048000 bytes per second, and with totalBytes 819200 the
                            // progress is 50.
                            long ms = Math.max(1, System.currentTimeMillis() - start);
                            item.speed = item.downloadedBytes * 1000 / ms;
                            item.progress = (int) (item.downloadedBytes * 100 / Math.max(1, item.totalBytes));
                            changed();
                        }
                    }
                    // On success the local path is stored and the map entry is removed, so
                    // getDownload returns null for this file when the page refreshes.
                    HomelinkClient.setLocalPath(page.context, info.getFileId(), target.getAbsolutePath());
                    synchronized (downloads) {
                        downloads.remove(info.getFileId());
                    }
                    main.post(new Runnable() {
                        public void run() {
                            DeviceUtils2.showToast(page.context, page.context.getString(R.string.recorded_video_download_done));
                            page.refresh();
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including failing to open the source, deletes the partial
                    // target. The item stays in the map marked as failed, so the row can show it
                    // and a new download can replace it.
                    target.delete();
                    item.state = DownloadItem.STATE_FAILED;
                    item.progressState = 2;
                    changed();
                }
            }
        }).start();
    }

    private void changed() {
        main.post(new Runnable() {
            public void run() {
                page.adapter.notifyDataSetChanged();
            }
        });
    }

    private void run(Runnable work) {
        // The page's loading state is shown before the thread starts; done hides it again.
        page.dvrPlanListener.onProgress(true, R.string.loading_message);
        new Thread(work).start();
    }

    /** After a change: the page is loaded again, and a failure is told. */
    private void done(final int ret, final int failed) {
        // This is posted because done runs on the worker thread. The page is refreshed after a
        // success and after a failure alike.
        main.post(new Runnable() {
            public void run() {
                page.dvrPlanListener.onProgress(false, 0);
                if (ret != 0) {
                    DeviceUtils2.showToast(page.context, page.context.getString(failed));
                }
                page.refresh();
            }
        });
    }
}
