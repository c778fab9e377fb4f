/*
 * Dialog button listener that only dismisses the dialog, leaving controller state untouched.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainController$14 implements DialogInterface.OnClickListener {
	final /* synthetic */ MainController this$0;

	MainController$14(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
