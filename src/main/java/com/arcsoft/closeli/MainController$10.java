/*
 * Click listener that opens the controller's menu dialog, calling show only when it is not already
 * showing.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainController$10 implements View.OnClickListener {
	final /* synthetic */ MainController this$0;

	MainController$10(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final View v) {
		if (!this.this$0.menuDialog.isShowing()) {
			this.this$0.menuDialog.show();
		}
	}
}
