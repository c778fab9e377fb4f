package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PathLock;
import com.arcsoft.common.BitmapLoader;

/**
 * A camera's new preview picture (GetDevicePreview) is loaded from its file and shown in its cell;
 * a picture that can't be read leaves the old one.
 */
class PreviewUpdateTask implements Runnable {
    final CameraActionReceiver owner;
    final String localPath;
    final String srcId;
    final boolean thumbnailCache;

    PreviewUpdateTask(CameraActionReceiver owner, String localPath, String srcId, boolean thumbnailCache) {
        this.owner = owner;
        this.localPath = localPath;
        this.srcId = srcId;
        this.thumbnailCache = thumbnailCache;
    }

    @Override
    public void run() {
        CameraInfo camera = MainTabletPage.findCamera(owner.page, srcId);
        if (camera == null) {
            return;
        }
        PathLock.lock(localPath);
        Bitmap bitmap = BitmapLoader.load(owner.page.activity, localPath);
        PathLock.unlock(localPath);
        if (bitmap != null) {
            camera.setThumbnailPath(localPath);
            camera.setThumbnail(bitmap);
            camera.setThumbnailCached(thumbnailCache);
            owner.page.updateCameraViews();
        }
    }
}
