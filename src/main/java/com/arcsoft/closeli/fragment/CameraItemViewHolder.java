package com.arcsoft.closeli.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.R;

/**
 * The views of one camera row: thumbnail, loading sign, status icon and text, and the name.
 */
class CameraItemViewHolder {
    final View rootView;
    final TextView titleView;
    final ImageView statusIcon;
    final TextView statusText;
    final ImageView thumbnailView;
    final View loadingView;

    CameraItemViewHolder(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.camera_list_item, null);
        titleView = (TextView) rootView.findViewById(R.id.camera_list_item_tv_title);
        statusIcon = (ImageView) rootView.findViewById(R.id.camera_list_item_iv_status);
        statusText = (TextView) rootView.findViewById(R.id.camera_list_item_tv_status);
        thumbnailView = (ImageView) rootView.findViewById(R.id.camera_list_item_iv_thumbnail);
        loadingView = rootView.findViewById(R.id.camera_list_item_pb_loading);
    }

    /** Sizes the thumbnail of the row at position; a size of 0 keeps the layout's own. */
    void bind(int position, int width, int height) {
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
            params.width = width;
            params.height = height;
            thumbnailView.setLayoutParams(params);
        }
    }

    /** Shows the picture (none for null); once a picture is there, the loading sign goes. */
    void setThumbnail(Bitmap bitmap) {
        thumbnailView.setImageBitmap(bitmap);
        if (bitmap != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
