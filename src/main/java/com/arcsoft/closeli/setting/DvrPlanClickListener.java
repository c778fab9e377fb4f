/*
 * Opens the recording-plan screen picked by the product configuration when the plan row is
 * clicked. Closeli builds go to CloseliServiceActivity, other builds with hemuDvrPurchase go to
 * HemuDVRPlanPurchaseActivity, and all the rest use DVRPlanActivity.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class DvrPlanClickListener implements View.OnClickListener
{
	  DvrPlanClickListener(CameraSettingActivity cameraSettingActivity){	    	 
	    	activity = cameraSettingActivity;
			 
	    }
 
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, DVRPlanActivity.class);
        if(AppConfig.productType == ProductType.Closeli)
        {
            // Only the target class changes, so the Closeli screen receives the same source id,
            // device id and request code that DVRPlanActivity would.
            intent.setClass(activity, CloseliServiceActivity.class);
        } else
        if(AppConfig.hemuDvrPurchase)
        {
            // This screen gets only the source id and is started without asking for a result, so
            // no answer returns to the settings screen.
            intent = new Intent(activity, HemuDVRPlanPurchaseActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
            activity.startActivity(intent);
            return;
        }
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        intent.putExtra("com.arcsoft.closeli.did", activity.camera.getDeviceId());
        activity.startActivityForResult(intent, 0);
    }

     

    final CameraSettingActivity  activity;

   
}
