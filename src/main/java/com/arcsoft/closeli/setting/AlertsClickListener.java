package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

/**
 * Collects the alert, schedule and sound settings and opens the alerts or notification settings
 * screen with them.
 */
class AlertsClickListener implements View.OnClickListener
{
    AlertsClickListener(CameraSettingActivity moncameraSettingActivity)
    { 
    	activity = moncameraSettingActivity;
    
    }

     
    @Override
    public void onClick(View view)
    {
       if(activity.alertsSetting.isSelected())
        {
            activity.showBusyToast(); 
            return;
        }
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag4 = false;
        int i = 0;
        boolean flag7 = false;
        // Each support flag stays false when cameraData or its support block is missing, so the
        // next screen treats the feature as unsupported.
        if(activity.settings != null && activity.settings.cSupport != null)
            flag7 = activity.settings.cSupport.notificationInterval;
        boolean flag8 = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            flag8 = activity.settings.cSupport.faceDetection;
        boolean flag9 = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            flag9 = activity.settings.cSupport.m_motionRegions.support;
        boolean flag10 = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            flag10 = activity.settings.cSupport.motionDetection;
        boolean flag11 = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            flag11 = activity.settings.cSupport.soundDetection;
        // With no cameraData, every detection status stays false and the interval stays 0. The
        // screen still opens with these defaults.
        if(activity.settings != null)
        {
            flag = activity.settings.bMotionDetection;
            flag1 = activity.settings.bSoundDetection;
            flag2 = activity.settings.bFaceDetection;
            flag4 = activity.settings.bPhoneNotification;
            i = activity.settings.iNotificationInterval;
        }
        ArrayList<ScheduleInfo> arraylist = new ArrayList<ScheduleInfo>();
        // This list holds the no-alert schedules and the next one holds the mute schedules. Each
        // stays empty when its source is null, and both are sent under separate keys.
        if(activity.settings != null && activity.settings.cScheduleNotSendAlerts != null)
        {
            ValueInfo avalueinfo[] = activity.settings.cScheduleNotSendAlerts.valueList;
            if(avalueinfo != null)
            {
                ValueInfo avalueinfo1[] = avalueinfo;
                int j = avalueinfo1.length;
                for(int l = 0; l < j; l++)
                {
                	ValueInfo  valueinfo = avalueinfo1[l];
                    arraylist.add(ScheduleInfo.fromValue(valueinfo, activity.camera));
                }

            }
        }
        ArrayList<ScheduleInfo> arraylist1 = new ArrayList<ScheduleInfo>();
        if(activity.settings != null && activity.settings.cScheduleMute != null)
        {
            ValueInfo avalueinfo2[] = activity.settings.cScheduleMute.valueList;
            if(avalueinfo2 != null)
            {
                ValueInfo avalueinfo3[] = avalueinfo2;
                int i1 = avalueinfo3.length;
                for(int k1 = 0; k1 < i1; k1++)
                {
                    ValueInfo  valueinfo1 = avalueinfo3[k1];
                    arraylist1.add(ScheduleInfo.fromValue(valueinfo1, activity.camera));
                }

            }
        }
        com.arcsoft.closeli.setting.CameraSettingSoundActivity.CameraSoundInfo camerasoundinfo = new com.arcsoft.closeli.setting.CameraSettingSoundActivity.CameraSoundInfo();
        if(activity.settings != null)
            camerasoundinfo.setVolume(activity.settings.iVolumeMute != 1 ? 0 : 1);
        boolean flag12 = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            flag12 = activity.settings.cSupport.backgroundAudioStreaming;
        // Background audio is taken from the support flags, not the current state, and is false
        // when support data is missing.
        camerasoundinfo.setBackgroundAudio(flag12);
        Intent intent;
        // AppConfig.useNotificationSettings picks the target screen. Both receive the same extras,
        // so the key strings below must match what each screen reads.
        if(!AppConfig.useNotificationSettings)
            intent = new Intent(activity, CameraSettingAlertsActivity.class);
        else
            intent = new Intent(activity, CameraSettingNotificationActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        intent.putExtra("com.arcsoft.closeli.AlertsMotionStatus", flag);
        intent.putExtra("com.arcsoft.closeli.AlertsFaceStatus", flag2);
        intent.putExtra("com.arcsoft.closeli.AlertsEmailStatus", activity.camera.getEmailStatus());
        intent.putExtra("com.arcsoft.closeli.AlertsSoundStatus", flag1);
        intent.putExtra("com.arcsoft.closeli.AlertsPhoneNotification", flag4);
        intent.putExtra("com.arcsoft.closeli.CameraSoundInfo", camerasoundinfo);
        intent.putExtra("com.arcsoft.closeli.ScheduleList", arraylist);
        intent.putExtra("com.arcsoft.closeli.muteScheduleList", arraylist1);
        // The motion region list is taken from the activity, not cameraData, so it is sent even
        // when cameraData is null.
        intent.putExtra("com.arcsoft.closeli.MotionRegionList", activity.motionRegions);
        intent.putExtra("com.arcsoft.closeli.NotificationInterval", i);
        intent.putExtra("com.arcsoft.closeli.SupportNotificationInterval", flag7);
        intent.putExtra("com.arcsoft.closeli.SupportFacedetection", flag8);
        intent.putExtra("com.arcsoft.closeli.SupportMotionRegions", flag9);
        intent.putExtra("com.arcsoft.closeli.SupportMotionDetection", flag10);
        intent.putExtra("com.arcsoft.closeli.SupportSoundDetection", flag11);
        activity.startActivityForResult(intent, 0);
    }

   
    
    final CameraSettingActivity activity;

  
}
