/*
 * Builds and shows one alert about a camera event, closing any earlier alert first so at most one
 * is open at a time.
 */
package com.arcsoft.ipcameratablet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.DateFormat;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.ipcameratablet.CameraContext;

import java.util.Date;

/**
 * Shows an event of a camera: when it was and what it was, from the server its clip is kept on.
 */
public class EventDialog {
    private final Activity activity;
    private final CameraContext cameraContext;
    private final String downloadServer;
    private AlertDialog dialog;

    public EventDialog(Activity activity, CameraContext cameraContext, String downloadServer) {
        this.activity = activity;
        this.cameraContext = cameraContext;
        this.downloadServer = downloadServer;
    }

    public void show(EventInfo event) {
        // Dismisses the previous dialog before the reference is replaced, so it is not left open
        // and unreachable.
        destroy();
        Date when = new Date(event.getTime());
        // Fills the text with the camera's name, the event's date and time in the device's
        // formats, the event type, and the server or an empty string when none was given.
        String text = activity.getString(R.string.event_view_text, cameraContext.getCameraInfo().getName(),
                DateFormat.getDateFormat(activity).format(when) + " " + DateFormat.getTimeFormat(activity).format(when),
                event.getType(), downloadServer == null ? "" : downloadServer);
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.event_view_title).setMessage(text)
                .setPositiveButton(R.string.btn_ok, null).create();
        dialog.show();
    }

    public void destroy() {
        // Does nothing when no dialog is open, so show can call it every time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
