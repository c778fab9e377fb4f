/*
 * Shows a dialog listing the cameras held by CameraManager. Picking one dismisses the dialog and
 * restarts the hosting screen with that camera's extras. open broadcasts true after showing, and
 * the dismiss listener broadcasts false, so closing through close, dismiss or the system sends the
 * closed status.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras of the account, dropped down from the recorded-videos title: choosing one shows its
 * recorded videos. While it is open it says so by the broadcast "recordedvideo.statuschanged"
 * (extra "openstatus"), so that the pages underneath stay as they are.
 */
public class RecordedVideoDialog {
    private final Context context;
    private final String source;
    private Dialog dialog;

    public RecordedVideoDialog(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public boolean isOpen() {
        return dialog != null && dialog.isShowing();
    }

    public void open() {
        // The cameras are copied into a local list so click positions keep matching the names
        // built from it, even if the manager's list later changes.
        final List<CameraInfo> cameras = new ArrayList<>();
        if (CameraManager.getInstance().getCameras() != null) {
            cameras.addAll(CameraManager.getInstance().getCameras());
        }
        List<String> names = new ArrayList<>();
        for (CameraInfo camera : cameras) {
            names.add(camera.getName());
        }
        ListView list = new ListView(context);
        list.setId(R.id.recorded_video_camera_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close();
                // The dialog is dismissed before the chosen camera's screen is started.
                show(cameras.get(position));
            }
        });
        dialog = new Dialog(context);
        dialog.setTitle(R.string.recorded_video_choose_camera);
        dialog.setContentView(list);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                report(false);
            }
        });
        dialog.show();
        report(true);
    }

    public void close() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Opens the same screen again for the camera chosen. */
    private void show(CameraInfo camera) {
        // Without an Activity there is no intent to copy and no screen to finish, so the choice
        // does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Copying the current intent keeps its other extras and overwrites only the camera ones;
        // finishing this screen leaves the new one in its place.
        Intent intent = new Intent(activity.getIntent());
        intent.putExtra("com.arcsoft.closeli.src", source);
        intent.putExtra("com.arcsoft.closeli.macid", camera.getSrcId());
        intent.putExtra("com.arcsoft.closeli.did", camera.getDeviceId());
        intent.putExtra("com.arcsoft.closeli.devicename", camera.getName());
        intent.putExtra("com.arcsoft.closeli.dvrserviceid", camera.getDvrServiceId());
        activity.startActivity(intent);
        activity.finish();
    }

    private void report(boolean open) {
        Intent intent = new Intent("recordedvideo.statuschanged");
        intent.putExtra("openstatus", open);
        context.sendBroadcast(intent);
    }
}
