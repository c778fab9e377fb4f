/*
 * Click handler that turns the camera's video quality to "On". It stores level 1 on the
 * controller, sends it as setting 30, refreshes the setting views and applies the mode.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$68
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$68(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    // A camera already reporting On, in any case, is left alone, so repeated taps send nothing.
    if (!"On".equalsIgnoreCase(this.controller.cameraInfo.getVideoQuality()))
    {
      this.controller.qualityLevel = 1;
      this.controller.updateSetting(30, Integer.valueOf(1));
      this.controller.updateSettingViews();
      MediaPlayerController.applySwitchMode(this.controller, "On");
    }
  }
}
