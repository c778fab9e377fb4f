/*
 * Click handler that turns the camera's video quality to "Off". It stores level 0 on the
 * controller, sends it as setting 30, refreshes the setting views and applies the mode.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$66
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$66(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    // The compare ignores case, and a camera already at Off sends nothing, so repeated taps are
    // no-ops.
    if (!"Off".equalsIgnoreCase(this.controller.cameraInfo.getVideoQuality()))
    {
      this.controller.qualityLevel = 0;
      this.controller.updateSetting(30, Integer.valueOf(0));
      this.controller.updateSettingViews();
      MediaPlayerController.applySwitchMode(this.controller, "Off");
    }
  }
}
