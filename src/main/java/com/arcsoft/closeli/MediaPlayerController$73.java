/*
 * Dialog button handler that only dismisses the dialog. It ignores which button was pressed and
 * changes no controller state.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MediaPlayerController$73
  implements DialogInterface.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$73(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
