/*
 * Dialog button listener that clears all stored alerts, updates notifications, refreshes the list
 * with true, then dismisses the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainController$15 implements DialogInterface.OnClickListener {
	final /* synthetic */ MainController this$0;

	MainController$15(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// alerts may be null; the list refresh and dismissal still run in that case.
		if (this.this$0.alerts != null) {
			this.this$0.alerts.clear();
			this.this$0.updateNotifications();
		}
		this.this$0.refreshList(true);
		dialog.dismiss();
	}
}
