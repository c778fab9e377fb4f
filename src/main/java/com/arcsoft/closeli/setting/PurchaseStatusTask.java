/*
 * Checks in the background whether the camera's purchase is complete, using
 * PurchaseManager.checkPurchased with the source id, device id and 1. On the UI thread it hides
 * progress. When purchased, it clears the camera's purchase-required flag. Otherwise it sets the
 * purchase switch back to checked and shows message msg_18.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;

class PurchaseStatusTask extends AsyncTaskBase {
    final PurchaseStatusClickListener outer;

    PurchaseStatusTask(PurchaseStatusClickListener outer) {
        this.outer = outer;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryPurchaseStatus((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyPurchaseStatus((Boolean)result);
    }

    protected Boolean queryPurchaseStatus(Void... voids) {
        final boolean purchased = PurchaseManager.checkPurchased(
                outer.activity.camera.getSrcId(), outer.activity.camera.getDeviceId(), 1);
        // The result is boxed so it can pass through the Object-typed doInBackground and
        // onPostExecute.
        return Boolean.valueOf(purchased);
    }

    protected void applyPurchaseStatus(Boolean result) {
        outer.activity.hideProgress();

        // Unboxing cannot hit null, because queryPurchaseStatus always returns Boolean.valueOf.
        if (result.booleanValue()) {
            outer.activity.camera.setPurchaseRequired(false);
        }
        else {
            outer.activity.purchaseSwitch.setChecked(true, false);
            CameraSettingActivity.showMessage(outer.activity, R.string.msg_18);
        }
    }
}
