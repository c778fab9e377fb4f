/*
 * Removes a camera from the account in the background and reports back to the settings screen.
 * doInBackground unregisters the device, first clearing local camera data on CloseliAli builds.
 * onPostExecute runs on the UI thread; it hides progress and then either completes the removal in
 * the activity or shows an error. deleteRemote is passed straight through to
 * PurchaseManager.unregisterDevice.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.CameraDataCleaner;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;

class RemoveCameraTask extends AsyncTaskBase
{

    RemoveCameraTask(CameraSettingActivity cameraSettingActivity, boolean deleteRemote)
    {
        super();
    	this.activity = cameraSettingActivity;
    	this.deleteRemote = deleteRemote;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return unregisterDevice((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleUnregisterResult((Boolean)result);
    }

    protected Boolean unregisterDevice(Void... voids)
    {
        if(AppConfig.productType == ProductType.CloseliAli)
            CameraDataCleaner.clean();
        // The result of unregisterDevice is boxed here and unboxed again in
        // handleUnregisterResult.
        return Boolean.valueOf(PurchaseManager.unregisterDevice(activity.camera.getDeviceId(), activity.camera.getSrcId(), deleteRemote));
    }

    protected void handleUnregisterResult(Boolean removed)
    {
       activity.hideProgress();
        Logger.info("CameraSetting", (new StringBuilder("removeCamera--by unregisterDevice result=")).append(removed).toString());
        // On false the screen stays open and shows msg_18, the same message used when a cloud
        // delete or a share request fails.
        if(removed.booleanValue())
            activity.onCameraRemoved();
        else
        	CameraSettingActivity.showErrorMessage(this.activity, R.string.msg_18);
    }

    
    final boolean deleteRemote;
    final CameraSettingActivity activity;

   
}
