/*
 * On tap, shows information for a new record that starts and ends at the current record's end
 * time. The new record reuses the current record's info and source.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CloudRecord;

class MediaPlayerController$51 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$51(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        // Nothing happens without a current record that carries record info. With end time 5000,
        // both times of the new record are 5000, a zero-length point.
        if (controller.currentRecord != null && controller.currentRecord.getRecordInfo() != null)
        {
            CloudRecord endRecord = new CloudRecord(controller.currentRecord.getRecordInfo().llEndTime,
                                                    controller.currentRecord.getRecordInfo().llEndTime,
                                                    controller.currentRecord.getRecordInfo(),
                                                    controller.currentRecord.getSource());
            controller.showRecordInfo(endRecord);
        }
    }
}
