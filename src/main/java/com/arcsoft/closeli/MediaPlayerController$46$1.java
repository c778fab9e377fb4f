/*
 * Menu listener handed to the player menu popup, relaying its events to the controller. Toggle
 * stores the recording flag and updates the recording state, and retry reuses the controller's
 * retry path. Cancel and dismiss do nothing. openSettings starts the camera settings screen with
 * the device id. For one product type it sends a user who is not logged in to a login-required
 * screen instead.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.setting.LoginRequiredActivity;

class MediaPlayerController$46$1 implements PlayerMenuListener
{
    final MediaPlayerController$46 clickListener;

    MediaPlayerController$46$1(MediaPlayerController$46 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onToggle(boolean isChecked)
    {
        // The controller's flag and its shown recording state both take the menu's checked value.
        clickListener.controller.isRecording = isChecked;
        clickListener.controller.updateRecordingState(isChecked);
    }
    
    @Override
    public void onRetry()
    {
        clickListener.controller.onRetryClick();
    }
    
    @Override
    public void onCancel()
    {
        
    }
    
    @Override
    public void onDismiss()
    {
    }
    
    @Override
    public void openSettings()
    {
        MediaPlayerController controller = clickListener.controller;
        // Only this product type checks the login state. Every other type opens settings directly.
        if (AppConfig.productType == ProductType.CloseliSMB)
        {
            if (LoginManager.getInstance().isLoggedIn())
            {
                Intent intent = new Intent();
                intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getDeviceId());
                intent.setClass(controller.activity, CameraSettingActivity.class);
                controller.activity.startActivity(intent);
            }
            else
            {
                // The login-required screen gets the same device-id extra that the settings screen
                // would.
                Intent intent = new Intent();
                intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getDeviceId());
                intent.setClass(controller.activity, LoginRequiredActivity.class);
                controller.activity.startActivity(intent);
            }
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getDeviceId());
            intent.setClass(controller.activity, CameraSettingActivity.class);
            controller.activity.startActivity(intent);
        }
    }
}
