/*
 * Handles purchase command results, but only for the camera this controller shows. On success with
 * command 1793, key 30 saves the selected quality level as a string and updates the HD state. Key
 * 68 marks the second configuration step done and clears both step flags once the first is also
 * set. On failure a toast appears and the UI is restored from the stored camera info, or the lock
 * toggle is flipped back.
 */
package com.arcsoft.closeli;

import android.widget.TextView;

import com.arcsoft.closeli.database.DeviceDatabase;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils2;

class MediaPlayerController$39 implements PurchaseCallback
{
    final MediaPlayerController controller;

    MediaPlayerController$39(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onResult(String uid, int command, int key, Object value, int result)
    {
        // The device id is matched without case, and a result for another camera leaves the
        // progress dialog open.
        if (controller.cameraInfo.getDeviceId().equalsIgnoreCase(uid))
        {
            controller.closeCommandProgress();
            
            if (result == 0)
            {
                if (command == 1793)
                {
                    if(key == 30)
                    {
                        String volumeStr = "";
                        // Levels 1, 0 and 2 map to On, Off and Auto. Any other level stores an
                        // empty string.
                        if (controller.qualityLevel == 1)
                        {
                            volumeStr = "On";
                        }
                        else if (controller.qualityLevel == 0)
                        {
                            volumeStr = "Off";
                        }
                        else if (controller.qualityLevel == 2)
                        {
                            volumeStr = "Auto";
                        }
                        
                        controller.cameraInfo.setVideoQuality(volumeStr);
                        // The camera info is updated before the database write, so the saved
                        // record holds the new string.
                        DeviceDatabase.getInstance().update(controller.cameraInfo);
                        controller.updateHdState(controller.qualityLevel == 1);
                     }
                    else if (key == 68)
                    {
                        // continue only once both flags have been set
                        controller.secondConfigDone = true;
                        // Both flags are reset together, so the next pair of steps starts from
                        // false. If firstConfigDone is still false, secondConfigDone stays true
                        // until a later result.
                        if(controller.firstConfigDone && controller.secondConfigDone)
                        {
                            controller.firstConfigDone = false;
                            controller.secondConfigDone = false;
                            controller.closeCommandProgress();
                        }

                    
                    }                    
                }
            }
            else
            {
                DeviceUtils2.showToastText(controller.activity, controller.activity.getString(R.string.msg_18));
                
                if (command == 1793)
                {
                    if(key == 30)
                    {
                        //恢复按钮显示
                        controller.setVideoQualityState(controller.cameraInfo.getVideoQuality());
                        controller.updateQualityLabel(controller.cameraInfo.getVideoQuality());
                        // On failure HD shows as on unless qualityLevel is 1, the reverse of the
                        // success path.
                        controller.updateHdState(controller.qualityLevel == 1?false:true);
                        
                        // The label follows the stored quality string, matched without case. An
                        // unmatched value leaves the label unchanged.
                        if ("On".equalsIgnoreCase(controller.cameraInfo.getVideoQuality()))
                        {
                            ((TextView)controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
                        }
                        else if ("Off".equalsIgnoreCase(controller.cameraInfo.getVideoQuality()))
                        {
                            ((TextView)controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
                        }
                        else if ("Auto".equalsIgnoreCase(controller.cameraInfo.getVideoQuality()))
                        {
                            ((TextView)controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
                        }
                    }
                    else if(key == 68)
                    {
                        //恢复按钮显示
                        controller.lockToggle.setChecked(controller.lockToggle.isChecked()?false:true);
                    
                    }
                }
            }
        }
    }
}
