/*
 * Back-button listener that leaves the search screen according to the activity's mode.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class SearchDeviceActivity$22 implements View.OnClickListener {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$22(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Mode 1001 returns to PrepareSearchActivity with the account extras. Modes 1002 and 1004
        // always call previousStep, and mode 1003 calls it only when no login is pending.
        switch (this.activity.mode) {
            case 1001:
                intent = new Intent();
                intent.putExtra("com.arcsoft.closeli.username", this.activity.username);
                intent.putExtra("com.arcsoft.closeli.password", this.activity.password);
                intent.putExtra("com.arcsoft.closeli.cloudtoken", this.activity.cloudToken);
                intent.putExtra("com.arcsoft.closeli.unifiedID", this.activity.unifiedId);
                intent.putExtra("com.arcsoft.closeli.FromSignUp", this.activity.fromSignUp);
                intent.putExtra("com.arcsoft.closeli.DeviceIdList", this.activity.deviceIdList);
                intent.setClass(this.activity, PrepareSearchActivity.class);
                this.activity.startActivity(intent);
                // The finishing flag stops finish from running twice when the button is clicked
                // again quickly.
                if (!this.activity.finishing) {
                    this.activity.finishing = true;
                    this.activity.finish();
                    return;
                }
                return;
            case 1002:
                SearchDeviceActivity.previousStep(this.activity, this.activity.mode);
                return;
            case 1003:
                // While a login is pending, the click is ignored.
                if (!this.activity.pendingLogin) {
                    SearchDeviceActivity.previousStep(this.activity, this.activity.mode);
                    return;
                }
                return;
            case 1004:
                SearchDeviceActivity.previousStep(this.activity, this.activity.mode);
                return;
            // Any other mode ignores the click.
            default:
                return;
        }
    }
}
