/*
 * Click handler that turns the camera's video quality to "Auto". It stores level 2 on the
 * controller, sends it as setting 30, refreshes the setting views and applies the mode.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$67
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$67(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    // A camera already reporting Auto, in any case, is left alone, so repeated taps send nothing.
    if (!"Auto".equalsIgnoreCase(this.controller.cameraInfo.getVideoQuality()))
    {
      this.controller.qualityLevel = 2;
      this.controller.updateSetting(30, Integer.valueOf(2));
      this.controller.updateSettingViews();
      MediaPlayerController.applySwitchMode(this.controller, "Auto");
    }
  }
}
