/*
 * Click listener that starts ExperienceHemuRecordedVideoActivity from the controller's activity
 * with an explicit intent that carries no extras.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.ui.ExperienceHemuRecordedVideoActivity;

class MainController$2 implements View.OnClickListener {
	final /* synthetic */ MainController this$0;

	MainController$2(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final View v) {
		this.this$0.activity.startActivity(new Intent(this.this$0.activity, ExperienceHemuRecordedVideoActivity.class));
	}
}
