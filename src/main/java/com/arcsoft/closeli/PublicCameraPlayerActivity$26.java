/*
 * Cancels a share between the source and destination ids in the background. Back on the UI thread
 * it closes the progress dialog, then either shows a failure toast or returns the source to the
 * caller and finishes.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.os.AsyncTask;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils2;

class PublicCameraPlayerActivity$26 extends AsyncTask<Void, Void, Void> {
    final PublicCameraPlayerActivity this$0;
    final String val$source;
    final String val$destination;
    /**
     * This field is written in doInBackground and read in onPostExecute. AsyncTask runs those two
     * steps in that order.
     */
    private boolean shareSucceeded = false;

    PublicCameraPlayerActivity$26(PublicCameraPlayerActivity publicCameraPlayerActivity, String str, String str2) {
        this.this$0 = publicCameraPlayerActivity;
        this.val$source = str;
        this.val$destination = str2;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.shareSucceeded = PurchaseManager.cancelShare(this.val$source, this.val$destination, 5);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is dismissed on both paths, before the result is checked.
        this.this$0.dismissProgressDialog();
        if (!this.shareSucceeded) {
            DeviceUtils2.showToast(this.this$0, R.string.setting_shareCancelFailed);
            return;
        }
        Intent returnIntent = new Intent();
        returnIntent.setAction("com.arcsoft.closeli.AddCamera");
        returnIntent.putExtra("com.arcsoft.closeli.src", this.val$source);
        // -1 is Activity.RESULT_OK. The caller receives the AddCamera action with the source id in
        // the src extra.
        this.this$0.setResult(-1, returnIntent);
        this.this$0.finish();
    }
}
