/*
 * Builds a new dialog on each show(). The dialog shows the recording's name, or the camera id when
 * no recording was set, and a send button. The button opens a chooser for an ACTION_SEND of type
 * video/mp4, carrying the recording's file when one was set, then dismisses the dialog.
 * resizeContentDialog stretches the window to the screen width; show() calls it, and owners can
 * call it again after a turn.
 */
package com.arcsoft.closeli.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.homelink.database.RecordDatabase;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;

/**
 * Shares a camera's recording: shows what will be shared and hands the file to the apps that
 * can send it.
 */
public class ShareDialog {
    private final Activity activity;
    private final int theme;
    private final String srcId;
    /**
     * Set by setRecordVideoInfo; while it is null, a send goes out with no stream or subject.
     */
    private RecordVideoInfo videoInfo;
    /** The dialog while it is shown. */
    public Dialog contentDialog;

    public ShareDialog(Activity activity, int theme, String srcId) {
        this.activity = activity;
        this.theme = theme;
        this.srcId = srcId;
    }

    /** The recording to share; the other arguments (thumbnail, from favourites, title) are optional. */
    public void setRecordVideoInfo(RecordVideoInfo info, Object thumbnail, boolean fromFavorites, String title) {
        // Only the recording is kept; the other arguments are not used.
        this.videoInfo = info;
    }

    public void show() {
        // A new Dialog on each call, replacing the one held in contentDialog.
        contentDialog = new Dialog(activity, theme);
        contentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentDialog.setContentView(R.layout.share_dialog);
        ((TextView) contentDialog.findViewById(R.id.share_tv_name)).setText(
                videoInfo == null ? srcId : videoInfo.getName());
        Button send = (Button) contentDialog.findViewById(R.id.share_btn_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                if (videoInfo != null) {
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(RecordDatabase.getFilePath(null, videoInfo, true))));
                    intent.putExtra(Intent.EXTRA_SUBJECT, videoInfo.getName());
                }
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
                contentDialog.dismiss();
            }
        });
        contentDialog.show();
        // Sized after show(), so the width applies to the window as shown.
        resizeContentDialog();
    }

    /** Fits the dialog to the screen's width after a turn. */
    public void resizeContentDialog() {
        // Does nothing before show() has created the dialog.
        if (contentDialog != null && contentDialog.getWindow() != null) {
            contentDialog.getWindow().setLayout(
                    activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
