/*
 * Listener for the settings menu that routes menu events back to the controller. Every event
 * except the icon update closes the menu first through dismissMenu. Item selection then opens that
 * setting for the camera's source id, closing returns the player to the current time, and an
 * upgrade failure clears the updating flag before showing the failure dialog.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.ui.SettingMenuListener;

class MediaPlayerController$76
  implements SettingMenuListener
{
  final MediaPlayerController controller;

  MediaPlayerController$76(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onDismissed()
  {
    this.controller.dismissMenu();
  }

  @Override
  public void onItemSelected(int item)
  {
    this.controller.dismissMenu();
    NetworkUtils.openSetting(this.controller.activity, this.controller.cameraInfo.getSrcId(), item);
  }

  @Override
  public void onClosed(boolean keepOpen)
  {
    this.controller.dismissMenu();
    // Closing seeks to now, hides the player container and refreshes the timeline. The sink is
    // notified only when keepOpen is false and a sink is set.
    this.controller.seekToTime(System.currentTimeMillis());
    this.controller.playerContainer.setVisibility(8);
    this.controller.timeline.refresh();
    if ((!keepOpen) && (this.controller.callbackSink != null))
      this.controller.callbackSink.onMenuClosed();
  }

  @Override
  public void onMenuIconUpdate()
  {
    // Icon precedence: the add icon first, then the setting icon (its update variant when the
    // camera has an update), and otherwise the more icon.
    if (AppConfig.showAddButton)
      this.controller.menuButton.setImageResource(R.drawable.nav_add_n);
    else if (AppConfig.showSettingButton)
    {
      if (this.controller.cameraInfo.hasUpdate())
        this.controller.menuButton.setImageResource(R.drawable.btn_menu_setting_update);
      else
        this.controller.menuButton.setImageResource(R.drawable.btn_menu_setting);
    }
    else
      this.controller.menuButton.setImageResource(R.drawable.btn_menu_more);
  }

  @Override
  public void onUpgradeFailed()
  {
    // With camera info missing, the menu still closes and the failure dialog still shows.
    if (this.controller.cameraInfo != null)
      this.controller.cameraInfo.setUpdatingStatus(false);
    this.controller.dismissMenu();
    this.controller.showUpgradeFailedDialog();
  }
}
