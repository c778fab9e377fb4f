/*
 * Opens the camera turn on/off schedule screen when the schedule row is clicked, unless a change
 * on that row is still pending. Every ValueInfo in the settings' turn-off schedule becomes a
 * ScheduleInfo for this camera. The list, the source id and the schedule type tag go to
 * CameraSettingScheduleActivity, which is started for a result.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class ScheduleClickListener implements View.OnClickListener
{ 
    ScheduleClickListener(CameraSettingActivity cameraSettingActivity)   { 
    	   	this.activity = cameraSettingActivity; 
    }
     
    @Override
    public void onClick(View view)
    {
        // A selected row marks an update in progress, so only the busy toast is shown and no
        // screen opens.
        if(this.activity.scheduleSetting.isSelected())
        {
            this.activity.showBusyToast();
        } else
        {
        	ArrayList<ScheduleInfo> schedules = new ArrayList<ScheduleInfo>();
            // Without settings, a turn-off block or a value list, the schedule screen receives an
            // empty list rather than null.
            if(this.activity.settings != null && this.activity.settings.cScheduleTurnOff != null)
            {
                ValueInfo[] values = this.activity.settings.cScheduleTurnOff.valueList;
                if(values != null)
                {
                    for(int i = 0; i < values.length; i++)
                    {
                        schedules.add(ScheduleInfo.fromValue(values[i], this.activity.camera));
                    }
                }
            }
            Intent intent = new Intent(this.activity, CameraSettingScheduleActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", this.activity.camera.getSrcId());
            // Same type tag and list extra as AutoTurnScheduleClickListener; only the target
            // screen differs.
            intent.putExtra("com.arcsoft.closeli.ScheduleType", "com.arcsoft.closeli.ScheduleCameraTurnOnOff");
            intent.putExtra("com.arcsoft.closeli.ScheduleList", schedules);
            this.activity.startActivityForResult(intent, 0);
        }
    }
 
    final CameraSettingActivity  activity;

     
}
