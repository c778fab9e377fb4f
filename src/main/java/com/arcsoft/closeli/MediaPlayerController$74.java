/*
 * Dialog button handler that only dismisses the dialog. It ignores which button was pressed and
 * leaves the controller untouched.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MediaPlayerController$74
  implements DialogInterface.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$74(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
