/*
 * Click handler with two paths. With a device, it sets the controller's playing state to the
 * device's current isPlaying value. With no device, it shows records for the timeline's selected
 * start and end times.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineSaveListener implements View.OnClickListener
{

    TimelineSaveListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        DeviceBase devicebase = controller.getDevice();
        if(devicebase != null)
        {
            controller.setPlaying(((CameraDevice)devicebase).isPlaying());
            return;
        } else
        {
            controller.showRecordsInRange(controller.timeline.getSelectedStartTime(), controller.timeline.getSelectedEndTime());
            return;
        }
    }

    final MediaPlayerController controller;
}
