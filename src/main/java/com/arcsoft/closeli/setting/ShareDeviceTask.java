package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.esd.Ret_ShareDevice;

/**
 * Queries device sharing for the current camera, then updates the share switch and the camera's
 * shared state.
 */
class ShareDeviceTask extends AsyncTaskBase
{

    ShareDeviceTask(ShareDeviceAction sharedeviceaction)
    {
        super();
    	owner = sharedeviceaction;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return shareDevice((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleShareResult((Ret_ShareDevice)obj);
    }

    protected Ret_ShareDevice shareDevice(Void avoid[])
    {
        return PurchaseManager.queryShareDevice(owner.activity.camera.getSrcId()); 
    }
 

    /**
     * Progress is hidden first on every outcome.
     */
    protected void handleShareResult(Ret_ShareDevice ret_sharedevice)
    {
       owner.activity.hideProgress();
        // A null result or any nonzero ret counts as failure: the share switch goes back to off
        // and an error is shown. Only ret 0 marks the camera shared.
        if(ret_sharedevice == null || ret_sharedevice.ret != 0)
        {
        	owner.activity.shareSetting.setChecked(false, false);
        	CameraSettingActivity.showErrorMessage(owner.activity, R.string.msg_18);
        } else
        {
        	owner.activity.camera.setShared(true);
        }
    }
 
    final ShareDeviceAction  owner;
}
