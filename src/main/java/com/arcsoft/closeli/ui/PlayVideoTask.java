/*
 * Loads the device's recorded videos in the background, then opens the video or photo the owner
 * page has selected, with that list attached. Which query runs depends on the owner's useCloud
 * flag and on whether mode is -1. HongTu builds in mode 4 open a photo viewer. Otherwise the video
 * player opens, and its extras differ depending on whether fileIdCache holds the selected video's
 * fileId. A null cursor opens nothing and clears the owner's transitToNextView flag.
 */
package com.arcsoft.closeli.ui;

import android.content.Intent;
import android.database.Cursor;

import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.database.VideoUrlHelper;

class PlayVideoTask extends AsyncTaskBase<Void, Void, Cursor> {
    final RecordedVideoPage owner;

    PlayVideoTask(RecordedVideoPage owner) {
        this.owner = owner;
    }

    /**
     * A mode of -1 picks the overloads without a mode argument. Cloud queries also pass the
     * owner's macId.
     */
    protected Cursor queryCursor(Void... params) {
        if (!owner.useCloud) {
            if (owner.mode == -1) {
                return HomelinkClient.queryVideos(owner.context, owner.deviceId);
            } else {
                return HomelinkClient.queryVideos(owner.context, owner.deviceId, owner.mode);
            }
        } else {
            if (owner.mode == -1) {
                return HomelinkClient.queryDeviceVideos(owner.context, owner.deviceId, owner.macId);
            } else {
                return HomelinkClient.queryDeviceVideos(owner.context, owner.deviceId, owner.macId, owner.mode);
            }
        }
    }

    protected void openVideo(Cursor result) {
        long itemid = 0;
        long starttime = 0;
        if (result != null) {
            // on HongTu builds, mode 4 opens the photo viewer instead of the player
            if (AppConfig.productType == ProductType.HongTu && owner.mode == 4) {
                // The whole cursor becomes the photo URL list. The selected photo is passed as its
                // download URL, not as an index into that list.
                owner.photoUrls = RecordedVideoPage.buildPhotoUrls(owner, result);
                String url = VideoUrlHelper.getDownloadUrl(SessionManager.getInstance(), owner.videoInfo, true);
                Intent i = new Intent();
                i.putStringArrayListExtra("com.arcsoft.closeli.HongtuShowPhotoUrls", owner.photoUrls);
                i.putExtra("com.arcsoft.closeli.HongtuShowPhotoCurrentPosition", url);
                i.putExtra("com.arcsoft.closeli.HongtuShowPhotoDate", owner.photoDate);
                i.putExtra("com.arcsoft.closeli.src",owner.photoSource.getSourceId());
                i.putExtra("com.arcsoft.closeli.HongtuShowPhotoRecordVideoInfo", owner.videoInfo);
                i.setClass(owner.context, ShowHongtuPhotoActivity.class);
                owner.context.startActivity(i);
            }else {
                owner.videoNames = RecordedVideoPage.buildVideoNames(owner, result);
                String url = VideoUrlHelper.getDownloadUrl(SessionManager.getInstance(), owner.videoInfo, true);
                // The video counts as downloaded when this URL's fileId is in the map that
                // FileIdCache.refresh and put fill. A URL with no fileId never matches.
                boolean downloaded = owner.fileIdCache.contains(url);
                if (downloaded) {
                    Intent i = new Intent();
                    i.putExtra("com.arcsoft.closeli.userdeftype", 2);
                    i.putExtra("com.arcsoft.closeli.path", owner.pathInfo.path);
                    Logger.info("RecordedVideosPage", "path1: " + owner.pathInfo.path);
                    // The title defaults to pathInfo's title, and itemid and starttime default to
                    // 0. All three are replaced only when videoInfo is set, and the download
                    // server extra is added only then.
                    String title = owner.pathInfo.title;
                    if (owner.videoInfo!= null) {
                        title= owner.videoInfo.getTitle();
                        itemid = owner.videoInfo.getItemId();
                        starttime = owner.videoInfo.getStartTime();
                        i.putExtra("com.arcsoft.closeli.downloadserver", owner.videoInfo.getDownloadServer());
                    }
                    i.putExtra("com.arcsoft.closeli.Title", title);
                    i.putExtra("com.arcsoft.closeli.itemid", itemid);
                    i.putExtra("com.arcsoft.closeli.macid", owner.macId);
                    i.putExtra("com.arcsoft.closeli.starttime", starttime);
                    i.putExtra("thumb_bitmap", owner.thumbBitmap);
                    i.putStringArrayListExtra("recordedvideos_name", owner.videoNames);
                    i.putExtra("download_flag", downloaded);
                    i.putExtra("com.arcsoft.closeli.DownloadUrl", url);
                    i.setClass(owner.context, VideoViewActivity.class);
                    owner.context.startActivity(i);
                } else {
                    // This branch takes src and path from the video itself rather than from
                    // pathInfo. It marks the video as a NAS video and passes the owner's cloud and
                    // paused-download flags.
                    EventTracker.track(AnalyticsEvent.PlayRecordedVideo, EventStep.Step1);
                    Intent i = new Intent();
                    i.putExtra("com.arcsoft.closeli.src", owner.videoInfo.getSrc());
                    i.putExtra("com.arcsoft.closeli.path", owner.videoInfo.getPath());
                    Logger.info("RecordedVideosPage", "path2: " + owner.videoInfo.getPath());
                    i.putStringArrayListExtra("recordedvideos_name", owner.videoNames);
                    i.putExtra("com.arcsoft.closeli.isnasvideo", true);
                    i.putExtra("com.arcsoft.closeli.iscloud", owner.isCloud);
                    i.putExtra("record_downingpause", owner.downingPaused);
                    i.putExtra("com.arcsoft.closeli.Title", owner.videoInfo.getTitle());
                    i.putExtra("thumb_bitmap", owner.thumbBitmap);
                    i.putExtra("download_flag", downloaded);
                    i.putExtra("com.arcsoft.closeli.DownloadUrl", url);
                    i.putExtra("com.arcsoft.closeli.downloadserver", owner.videoInfo.getDownloadServer());
                    i.setClass(owner.context, VideoViewActivity.class);
                    owner.context.startActivity(i);
                }
            }
        } else {
            // With no cursor, nothing is opened and transitToNextView is reset to false.
            owner.transitToNextView = false;
            Logger.info("RecordedVideosPage", "cursor=null, transitToNextView=" + owner.transitToNextView);
        }
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return queryCursor(params);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        openVideo(result);
    }
}
