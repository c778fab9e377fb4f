/*
 * Passes peer and event callbacks for the camera on the settings screen to that screen. Connect
 * and disconnect post messages 2 and 3 to the activity's handler, so the online state is changed
 * on the handler's thread. A camera message with command 1816 updates the stored device status and
 * redraws the views. A delete-camera event schedules message 4 a minute later, which the handler
 * treats as the remove-camera timeout. Callbacks for other cameras are dropped by comparing source
 * ids without regard to case.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;

class CameraMessageListener  implements PeerListener
{

    CameraMessageListener(CameraSettingActivity cameraSettingActivity)
    {
    	this.activity = cameraSettingActivity;
    }

 
    @Override
    public void onPeerConnected(String cameraUid)
    {
       if(activity.camera.getSrcId().equalsIgnoreCase(cameraUid))
       {
       	activity.handler.sendEmptyMessage(2);
       }
    }

 
    @Override
    public void onPeerDisconnected(String cameraUid)
    {
    if(activity.camera.getSrcId().equalsIgnoreCase(cameraUid))
    {
    	activity.handler.sendEmptyMessage(3);
    }
    }

    @Override
    public void onMessage(String peerId, int type, Object data)
    {
    	
    }

      
    
    @Override
    public void onEvent(EventType eventType, Object eventObject)
    {
      
        if(eventType == EventType.CameraMessage)
        {
            if((eventObject  instanceof XmppMessage) && ((XmppMessage)eventObject).getCommand() == 1816)
            {
                XmppCameraMessage xmppCameraMessage = (XmppCameraMessage)eventObject;
                if(activity.camera.getSrcId().equalsIgnoreCase(xmppCameraMessage.getSrc()))
                {
                    // The message value is turned into text and parsed as an integer; a value of
                    // -1 or an unchanged status is ignored, so the views are redrawn only on a
                    // real change.
                    int status = Integer.parseInt(String.valueOf(xmppCameraMessage.getValue()));
                    if(status != -1 && status != activity.camera.getDeviceStatus())
                    {
                    	activity.camera.setDeviceStatus(status);
                        // The settings copy is kept in step with the camera object only once
                        // settings have loaded.
                        if(activity.settings != null)
                        {
                        	activity.settings.iStatus = status;
                        	CameraSettingActivity.updateCameraViews(activity, activity.settings);
                        }
                    }
                }
            }
        }
            else
            if(eventType == EventType.DeleteCamera)
            {
                String cameraUid = String.valueOf(eventObject);
                if(activity.camera.getSrcId().equalsIgnoreCase(cameraUid))
                {
                    Logger.info("CameraSetting", "removeCamera--onXmppMessage: XmppType.DeleteCamera");
                   // Removing any pending message 4 before posting a new one means a repeated
                   // delete event restarts the 60000 ms wait instead of queuing several timeouts.
                   activity.handler.removeMessages(4);
                   activity.handler.sendEmptyMessageDelayed(4, 60000L);
                }
            }
        
    }

     
      final CameraSettingActivity activity;

     
}
