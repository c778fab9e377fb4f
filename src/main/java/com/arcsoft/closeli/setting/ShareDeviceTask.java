/*
 * Runs the share-device query for the camera off the UI thread, then applies the outcome on the UI
 * thread. Progress is hidden in both cases. A null result or a nonzero ret turns the share switch
 * back off and shows msg_18, while ret 0 marks the camera as shared.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.esd.Ret_ShareDevice;

class ShareDeviceTask extends AsyncTaskBase
{

    ShareDeviceTask(ShareDeviceAction action)
    {
        super();
    	owner = action;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return shareDevice((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleShareResult((Ret_ShareDevice)result);
    }

    protected Ret_ShareDevice shareDevice(Void... voids)
    {
        return PurchaseManager.queryShareDevice(owner.activity.camera.getSrcId()); 
    }
 

    protected void handleShareResult(Ret_ShareDevice result)
    {
       owner.activity.hideProgress();
        // The null check comes first, so a query that returned nothing is treated as a failure
        // instead of being dereferenced.
        if(result == null || result.ret != 0)
        {
        	owner.activity.shareSetting.setChecked(false, false);
        	CameraSettingActivity.showErrorMessage(owner.activity, R.string.msg_18);
        } else
        {
        	// Once shared is set, VerifyDialogClickListener shows the cannot-change dialog instead
        	// of starting ownership verification.
        	owner.activity.camera.setShared(true);
        }
    }
 
    final ShareDeviceAction  owner;
}
