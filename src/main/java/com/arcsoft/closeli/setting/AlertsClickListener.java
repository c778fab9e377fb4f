/*
 * Opens the alerts or notification settings screen for the camera on the CameraSettingActivity
 * when the alerts row is clicked. onClick reads the activity's current settings into local values:
 * detection flags, the notification interval, capability flags and two schedule lists. Each value
 * falls back to false, zero or an empty list whenever settings or its capability block is null. It
 * then packs these into intent extras, together with the camera's source id, email status, sound
 * info and the activity's motion regions. The chosen screen is started for a result with request
 * code 0, so its answer comes back to the activity.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class AlertsClickListener implements View.OnClickListener
{
    AlertsClickListener(CameraSettingActivity moncameraSettingActivity)
    { 
    	activity = moncameraSettingActivity;
    
    }

     
    @Override
    public void onClick(View view)
    {
       // A selected row means a change on this row is still pending, so the click only shows the
       // busy toast and opens nothing.
       if(activity.alertsSetting.isSelected())
        {
            activity.showBusyToast(); 
            return;
        }
        // These defaults are what the next screen receives when no settings have loaded; for
        // example, a null settings object gives every status false and an interval of 0.
        boolean motionStatus = false;
        boolean soundStatus = false;
        boolean faceStatus = false;
        boolean phoneNotification = false;
        int notificationInterval = 0;
        boolean supportNotificationInterval = false;
        // Each capability flag is read behind the same null check on settings and cSupport, so a
        // missing capability block reports every feature as unsupported.
        if(activity.settings != null && activity.settings.cSupport != null)
            supportNotificationInterval = activity.settings.cSupport.notificationInterval;
        boolean supportFaceDetection = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            supportFaceDetection = activity.settings.cSupport.faceDetection;
        boolean supportMotionRegions = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            supportMotionRegions = activity.settings.cSupport.m_motionRegions.support;
        boolean supportMotionDetection = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            supportMotionDetection = activity.settings.cSupport.motionDetection;
        boolean supportSoundDetection = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            supportSoundDetection = activity.settings.cSupport.soundDetection;
        if(activity.settings != null)
        {
            motionStatus = activity.settings.bMotionDetection;
            soundStatus = activity.settings.bSoundDetection;
            faceStatus = activity.settings.bFaceDetection;
            phoneNotification = activity.settings.bPhoneNotification;
            notificationInterval = activity.settings.iNotificationInterval;
        }
        // Each ValueInfo in the do-not-send-alerts schedule becomes one ScheduleInfo bound to this
        // camera; a null block or a null value list leaves the extra as an empty list rather than
        // null.
        ArrayList<ScheduleInfo> alertSchedules = new ArrayList<ScheduleInfo>();
        if(activity.settings != null && activity.settings.cScheduleNotSendAlerts != null)
        {
            ValueInfo[] values = activity.settings.cScheduleNotSendAlerts.valueList;
            if(values != null)
            {
                for(int i = 0; i < values.length; i++)
                {
                    alertSchedules.add(ScheduleInfo.fromValue(values[i], activity.camera));
                }

            }
        }
        // The mute schedule is converted the same way into its own list and sent under a separate
        // extra.
        ArrayList<ScheduleInfo> muteSchedules = new ArrayList<ScheduleInfo>();
        if(activity.settings != null && activity.settings.cScheduleMute != null)
        {
            ValueInfo[] values = activity.settings.cScheduleMute.valueList;
            if(values != null)
            {
                for(int i = 0; i < values.length; i++)
                {
                    muteSchedules.add(ScheduleInfo.fromValue(values[i], activity.camera));
                }

            }
        }
        com.arcsoft.closeli.setting.CameraSettingSoundActivity.CameraSoundInfo camerasoundinfo = new com.arcsoft.closeli.setting.CameraSettingSoundActivity.CameraSoundInfo();
        if(activity.settings != null)
            camerasoundinfo.setVolume(activity.settings.iVolumeMute != 1 ? 0 : 1);
        boolean backgroundAudio = false;
        if(activity.settings != null && activity.settings.cSupport != null)
            backgroundAudio = activity.settings.cSupport.backgroundAudioStreaming;
        camerasoundinfo.setBackgroundAudio(backgroundAudio);
        Intent intent;
        // AppConfig.useNotificationSettings only picks which screen opens; both receive the same
        // set of extras.
        if(!AppConfig.useNotificationSettings)
            intent = new Intent(activity, CameraSettingAlertsActivity.class);
        else
            intent = new Intent(activity, CameraSettingNotificationActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        intent.putExtra("com.arcsoft.closeli.AlertsMotionStatus", motionStatus);
        intent.putExtra("com.arcsoft.closeli.AlertsFaceStatus", faceStatus);
        intent.putExtra("com.arcsoft.closeli.AlertsEmailStatus", activity.camera.getEmailStatus());
        intent.putExtra("com.arcsoft.closeli.AlertsSoundStatus", soundStatus);
        intent.putExtra("com.arcsoft.closeli.AlertsPhoneNotification", phoneNotification);
        intent.putExtra("com.arcsoft.closeli.CameraSoundInfo", camerasoundinfo);
        intent.putExtra("com.arcsoft.closeli.ScheduleList", alertSchedules);
        intent.putExtra("com.arcsoft.closeli.muteScheduleList", muteSchedules);
        intent.putExtra("com.arcsoft.closeli.MotionRegionList", activity.motionRegions);
        intent.putExtra("com.arcsoft.closeli.NotificationInterval", notificationInterval);
        intent.putExtra("com.arcsoft.closeli.SupportNotificationInterval", supportNotificationInterval);
        intent.putExtra("com.arcsoft.closeli.SupportFacedetection", supportFaceDetection);
        intent.putExtra("com.arcsoft.closeli.SupportMotionRegions", supportMotionRegions);
        intent.putExtra("com.arcsoft.closeli.SupportMotionDetection", supportMotionDetection);
        intent.putExtra("com.arcsoft.closeli.SupportSoundDetection", supportSoundDetection);
        // Request code 0 is also used by the schedule and plan screens launched from the other
        // listeners here.
        activity.startActivityForResult(intent, 0);
    }

   
    
    /**
     * The owning settings screen; its fields supply both the state that is read and the context
     * used for launching.
     */
    final CameraSettingActivity activity;

  
}
