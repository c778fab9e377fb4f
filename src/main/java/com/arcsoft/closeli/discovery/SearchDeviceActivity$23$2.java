/*
 * Login callback: a nonzero error or a null account closes the progress and shows the msg_25
 * toast, and any other result continues through proceed.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.DeviceUtils2;

class SearchDeviceActivity$23$2 implements AccountCallback {
    final SearchDeviceActivity$23 outer;

    SearchDeviceActivity$23$2(SearchDeviceActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public void onAccountResult(int error, AccountBean accountBean) {
        if (error != 0 || accountBean == null) {
            this.outer.activity.dismissProgress();
            DeviceUtils2.showToast(this.outer.activity.getBaseContext(), this.outer.activity.getString(R.string.msg_25));
            return;
        }
        this.outer.activity.proceed();
    }
}
