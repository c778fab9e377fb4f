/*
 * Retries a background status check through PurchaseManager for one camera's source id, and always
 * yields null.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;

class CameraStatusRetryTask extends AsyncTaskBase
{

    final CameraInfo info;
    final MainController owner;

    CameraStatusRetryTask(MainController maincontroller, CameraInfo camerainfo)
    {
        owner = maincontroller;
        info = camerainfo;
    }

    protected Object doInBackground(Object[] params)
    {
        return runRetries((Void[])params);
    }

    protected Void runRetries(Void... params)
    {
        // up to 3 attempts until the status check returns 0
        int i = 0;
        // The destroyed test runs before each attempt, so a controller that is already destroyed
        // makes no checks and one destroyed midway stops the rest.
        for(int result = -1; result != 0 && i < 3 && !owner.isDestroyed(); i++)
            result = PurchaseManager.checkStatus(info.getSrcId());
        return null;
    }
}
