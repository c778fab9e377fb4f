/*
 * Dialog button handler that dismisses the dialog and then sends the enabled flag, captured at
 * construction, to the controller as setting 30. The button pressed is ignored.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MediaPlayerController$75
  implements DialogInterface.OnClickListener
{
  final MediaPlayerController controller;
  final boolean enabled;

  MediaPlayerController$75(MediaPlayerController controller, boolean enabled)
  {
    this.controller = controller;
    this.enabled = enabled;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.controller.updateSetting(30, Boolean.valueOf(this.enabled));
  }
}
