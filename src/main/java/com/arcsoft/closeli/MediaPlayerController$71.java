/*
 * Dialog button handler that dismisses the dialog and opens a plan screen for the current camera.
 * The activity class is chosen by product configuration.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class MediaPlayerController$71
  implements DialogInterface.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$71(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // DVRPlanActivity is the fallback. A Closeli product switches to CloseliServiceActivity;
    // otherwise the Hemu purchase flag switches to the Hemu screen. The checks run in that order,
    // so Closeli wins when both apply.
    Intent intent = new Intent(this.controller.activity, DVRPlanActivity.class);
    if (AppConfig.productType == ProductType.Closeli)
      intent.setClass(this.controller.activity, CloseliServiceActivity.class);
    else if (AppConfig.useHemuPurchase)
      intent.setClass(this.controller.activity, HemuDVRPlanPurchaseActivity.class);
    // The source and device ids tell the opened screen which camera to show. The screen is started
    // for a result with request code 0.
    intent.putExtra("com.arcsoft.closeli.src", this.controller.cameraInfo.getSrcId());
    intent.putExtra("com.arcsoft.closeli.did", this.controller.cameraInfo.getDeviceId());
    this.controller.activity.startActivityForResult(intent, 0);
  }
}
