/*
 * Handles a tap on the menu arrow in one of three ways chosen by global flags. It either shows the
 * add-device dialog, opens camera settings with an optional notice to the callback sink, or builds
 * a fresh player menu popup anchored on the arrow icon.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingActivity;

class MediaPlayerController$46 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$46(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if (AppConfig.useAddDeviceDialog)
        {
            controller.showAddDeviceDialog();
        }
        else if (AppConfig.openSettingsDirectly)
        {
            Intent intent = new Intent();
            intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getDeviceId());
            intent.setClass(controller.activity, CameraSettingActivity.class);
            controller.activity.startActivity(intent);
            // The settings-opened notice needs both the flag and a non-null sink.
            if(AppConfig.notifySettingsOpened) {
                if(controller.callbackSink != null)
                    controller.callbackSink.onSettingsOpened();
            }
        }
        else
        {
            // Any popup still open is dismissed and dropped first, so at most one menu from this
            // path exists at a time.
            if (controller.host != null)
            {
                controller.host.dismiss();
                controller.host = null;
            }
            
            controller.host = new PlayerHelper(controller.activity);
            // HD is checked when the stored video quality equals On, ignoring case.
            controller.host.setHdChecked(controller.cameraInfo.getVideoQuality().equalsIgnoreCase("On"));
            
            // Flipping is enabled only for a device that is not shared, public, guest or trial.
            controller.host.setFlipEnabled(!controller.cameraInfo.isShared() && !controller.cameraInfo.isPublicDevice()
                    && !controller.cameraInfo.isGuestDevice() && !controller.cameraInfo.isTrialDevice());
            controller.host.show(controller.arrowIcon, new MediaPlayerController$46$1(this), PlayerMenuMode.LivePreview);
        }
    }
}
