/*
 * Click listener that reloads the camera list by calling the controller's refresh method.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainController$11 implements View.OnClickListener {
	final /* synthetic */ MainController this$0;

	MainController$11(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final View v) {
		this.this$0.refresh();
	}
}
