/*
 * Main-thread handler for the controller. On message 14 it passes the update list, plus two dialog
 * flags taken from positive arg1 and arg2, to NetworkUtils.handleUpdateList with the controller's
 * cameras.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.server.NetworkUtils;

import java.util.ArrayList;

class MainController$1 extends Handler {
	final /* synthetic */ MainController this$0;

	MainController$1(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Every message is dropped once the activity is finishing or the controller is destroyed,
		// so no work reaches a dead screen.
		if (this.this$0.activity.isFinishing() || this.this$0.isDestroyed()) {
			return;
		}
		switch (msg.what) {
		default: {
			super.handleMessage(msg);
			break;
		}
		case 14: {
			final ArrayList updates = (ArrayList)msg.obj;
			final boolean showDialog = msg.arg1 > 0;
			final boolean showApplicationDialog = msg.arg2 > 0;
			NetworkUtils.handleUpdateList(updates, this.this$0.cameras, showDialog, showApplicationDialog);
			break;
		}
		}
	}
}
