/*
 * Dialog button listener that turns off the expiry reminder by saving RemindDvrExpired as false in
 * GeneralInfo, which the full camera load checks before showing that dialog, then dismisses the
 * dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.utils.SharedPrefs;

class MainController$24 implements DialogInterface.OnClickListener {
	final /* synthetic */ MainController this$0;

	MainController$24(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		SharedPrefs.open(this.this$0.activity, "GeneralInfo").put("RemindDvrExpired", false).commit();
		dialog.dismiss();
	}
}
