/*
 * Reacts to the camera power switch on the settings screen. The switch title is updated first; if
 * the row is busy, a CameraTurnOnOffDelayed is posted to run 50 ms later instead. Otherwise the
 * turn-off schedule is scanned, and an active entry brings up a heads-up dialog whose buttons pass
 * the requested state to the confirm or cancel listener. With nothing active, the power command is
 * sent at once through the same purchase or XMPP path the confirm listener uses.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraTurnOnOffListener implements CompoundButton.OnCheckedChangeListener

{
    CameraTurnOnOffListener(CameraSettingActivity cameraSettingActivity)
    {
    	activity = cameraSettingActivity;
    }
    
 
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {  
    	// The title follows the switch's own checked state, so it changes even when the command is
    	// deferred.
    	activity.powerSetting.setTitleText(activity.getString(activity.powerSetting.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));
        if(activity.powerSetting.isSelected()) 
        {
            // A CameraTurnOnOffDelayed built from this listener and the requested state is posted
            // for 50 ms later, and nothing is sent now.
            activity.handler.postDelayed(new CameraTurnOnOffDelayed(CameraTurnOnOffListener.this, isChecked), 50L);
            return;
        }
        
        ArrayList schedules = new ArrayList();
        boolean scheduleActive = false;
        // Requires settings and cScheduleTurnOff to be non-null at this point; a null value list
        // just means there are no schedules and the command is sent directly.
        ValueInfo[] values = activity.settings.cScheduleTurnOff.valueList;
        if(values != null)
        {
            for(int i = 0; i < values.length; i++)
            {
                ScheduleInfo schedule = ScheduleInfo.fromValue(values[i], activity.camera);
                // When isLbsEnabled is true, any single entry makes the dialog appear even if none
                // is enabled; an empty list keeps the flag false.
                if(schedule.isEnabled() || activity.camera.isLbsEnabled())
                    scheduleActive = true;
                schedules.add(schedule);
            }

        }
        // An active turn-on/off schedule is overridden by a manual change, so ask first
        if(scheduleActive)
        {
            AlertDialog alertdialog = DialogFactory.createBuilder(activity).create();
            alertdialog.setTitle(activity.getString(R.string.heads_up));
            alertdialog.setMessage(activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
            alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.setting_face_got_it), new CameraTurnOnOffConfirmListener(CameraTurnOnOffListener.this, isChecked));
            alertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new CameraTurnOnOffCancelListener(CameraTurnOnOffListener.this, isChecked));
            alertdialog.show();
        } else
        {
            // Same send as the confirm listener: value 1 when checked and 4 otherwise, with the
            // reply going to purchaseCallback or xmppCallback according to
            // AppConfig.usePurchaseChannel.
            EventTracker.track(AnalyticsEvent.CameraTurnOnOff, EventStep.Step1);
            activity.showProgress();
            if(AppConfig.usePurchaseChannel)
                PurchaseManager.sendCommand(activity.camera.getSrcId(), 1815, -1, Integer.valueOf(isChecked ? 1 : 4), activity.purchaseCallback);
            else
                XmppSender.send(activity.camera.getSrcId(), new XmppCameraMessage(1815, -1, Integer.valueOf(isChecked ? 1 : 4)), activity.xmppCallback);
        }
    }

    
    final CameraSettingActivity activity;

  
}
