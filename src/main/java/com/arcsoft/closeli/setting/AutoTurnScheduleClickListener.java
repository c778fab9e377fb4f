/*
 * Opens the automatic turn on/off schedule editor for the camera when its row is clicked, unless a
 * change on that row is still pending. The turn-off schedule values in the activity's settings are
 * converted to ScheduleInfo objects. They are passed, with the camera's source id and a schedule
 * type tag, to CameraSettingAutoTurnScheduleActivity, which is started for a result.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class AutoTurnScheduleClickListener implements View.OnClickListener
{ 
     
    AutoTurnScheduleClickListener(CameraSettingActivity cameraSettingActivity)
    { 
	    this.activity = cameraSettingActivity;
	    
    }

     
    @Override
    public void onClick(View view)
    {
       // A selected row marks a pending update, so only the busy toast is shown.
       if(activity.autoTurnSetting.isSelected())
        {
           activity.showBusyToast();
        } else
        {
            ArrayList<ScheduleInfo> schedules = new ArrayList<ScheduleInfo>();
            // Missing settings, a missing schedule block or a null value list leaves the list
            // empty, so the editor opens with no schedules.
            if(activity.settings != null && activity.settings.cScheduleTurnOff != null)
            {
                ValueInfo[] values = activity.settings.cScheduleTurnOff.valueList;
                if(values != null)
                {
                    for(int i = 0; i < values.length; i++)
                    {
                        schedules.add(ScheduleInfo.fromValue(values[i], activity.camera));
                    }
                }
            }
            Intent intent = new Intent(activity, CameraSettingAutoTurnScheduleActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
            // The type tag is the same one ScheduleClickListener sends, so both editors work on
            // the turn on/off schedule.
            intent.putExtra("com.arcsoft.closeli.ScheduleType", "com.arcsoft.closeli.ScheduleCameraTurnOnOff");
            intent.putExtra("com.arcsoft.closeli.ScheduleList", schedules);
            activity.startActivityForResult(intent, 0);
        }
    }

    
  final CameraSettingActivity activity;
}
