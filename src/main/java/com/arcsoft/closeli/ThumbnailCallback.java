/*
 * Fills the controller's loading overlay when a timeline thumbnail arrives: the spinner is hidden,
 * the play icon is shown, the record becomes the overlay's tag and the image is set.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.cloud.ThumbnailTask;
import com.arcsoft.closeli.data.CloudRecord;

/** Shows a fetched timeline thumbnail in the thumbnail overlay, keeping its record for a tap. */
class ThumbnailCallback implements ThumbnailTask.Callback {
    final MediaPlayerController controller;
    final CloudRecord record;

    ThumbnailCallback(MediaPlayerController controller, String deviceName, CloudRecord record, long time, String eventId, String sectionId) {
        this.controller = controller;
        this.record = record;
    }

    @Override
    public void onThumbnail(String id, Bitmap bitmap) {
        // A result that arrives after the controller is destroyed is dropped without touching any
        // view.
        if (controller.isDestroyed) return;
        controller.loadingView.findViewById(R.id.thumbnail_loading).setVisibility(View.GONE);
        controller.loadingView.findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
        controller.loadingView.setTag(record);
        // A null bitmap leaves the previous image in place, though the spinner, play icon and tag
        // are still updated.
        if (bitmap != null) ((ImageView) controller.loadingView.findViewById(R.id.image)).setImageBitmap(bitmap);
    }
}
