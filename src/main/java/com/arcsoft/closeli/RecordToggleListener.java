/*
 * Check-change handler that starts recording when checked and stops it when unchecked. It does
 * nothing if the controller has no device, and it requires the device to be a CameraDevice.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.TimeUtils;

class RecordToggleListener implements CompoundButton.OnCheckedChangeListener {

    RecordToggleListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        DeviceBase devicebase = controller.getDevice();
        if (devicebase != null) {
            if (flag) {
                RecordSaveCallback recordsavecallback = new RecordSaveCallback(this);
                controller.dateText.setText(TimeUtils.formatDuration(0L, false));
                // On start, the date text is reset to a zero duration and made visible. An
                // AudioTalkView wrapping it is passed to the recorder together with a
                // RecordSaveCallback tied to this listener.
                controller.dateText.setVisibility(0);
                ((CameraDevice) devicebase).getRecorder().startRecording(new AudioTalkView(controller, controller.dateText), recordsavecallback);
            } else {
                ((CameraDevice) devicebase).getRecorder().stopRecording();
            }
        }
    }

    final MediaPlayerController controller;
}
