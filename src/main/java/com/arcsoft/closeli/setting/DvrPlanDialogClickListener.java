/*
 * Handles a dialog button by dismissing the dialog and opening a DVR plan screen for the camera.
 * The Closeli build gets CloseliServiceActivity and builds with hemuDvrPurchase get
 * HemuDVRPlanPurchaseActivity. All others keep DVRPlanActivity, and each gets the source id and
 * device id.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class DvrPlanDialogClickListener implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;

    DvrPlanDialogClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the launch, so it does not remain open behind the new
        // screen.
        dialogInterface.dismiss();

        // DVRPlanActivity is the default target. setClass below replaces it only in the two listed
        // cases.
        Intent intent = new Intent(activity, DVRPlanActivity.class);
        if (AppConfig.productType == ProductType.Closeli) {
            intent.setClass(activity, CloseliServiceActivity.class);
        } else if (AppConfig.hemuDvrPurchase) {
            intent.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        intent.putExtra("com.arcsoft.closeli.did", activity.camera.getDeviceId());
        activity.startActivityForResult(intent, 0);
    }
}
