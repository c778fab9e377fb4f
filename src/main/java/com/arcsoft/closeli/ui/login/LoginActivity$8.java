package com.arcsoft.closeli.ui.login;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.ui.ExperienceHemuRecordedVideoActivity;

/**
 * "Try the demo recordings" on the register page: opens the demo recordings without an account.
 */
class LoginActivity$8 implements View.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$8(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        this.this$0.startActivity(new Intent(this.this$0, ExperienceHemuRecordedVideoActivity.class));
    }
}
