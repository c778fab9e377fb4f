/*
 * Shows a two-entry dialog for one recorded video. The rename and delete entries hand the tapped
 * view and the video to the owner page's disk helper, then dismiss the dialog.
 */
package com.arcsoft.closeli.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.homelink.entity.RecordVideoInfo;

public class MoreDialog extends Dialog {
	final RecordVideoInfo videoInfo;
	final RecordedVideoPage owner;

	@SuppressLint("NewApi")
	public MoreDialog(RecordedVideoPage owner, Context context, int theme, RecordVideoInfo videoInfo) {
		super(context, theme);
		this.owner = owner;
		this.videoInfo = videoInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_dialog);

		TextView textRename = (TextView) this.findViewById(R.id.more_dialog_rename);
		textRename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes right after this call returns, whatever the rename helper does
				// next.
				owner.disk.renameFile(v, videoInfo);
				MoreDialog.this.dismiss();
			}
		});
		TextView textDelete = (TextView) this.findViewById(R.id.more_dialog_delete);
		textDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as rename: call confirmDeleteFile with the view and video, then
				// dismiss.
				owner.disk.confirmDeleteFile(v, videoInfo);
				MoreDialog.this.dismiss();
			}
		});
	}
}
