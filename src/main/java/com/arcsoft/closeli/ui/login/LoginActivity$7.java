package com.arcsoft.closeli.ui.login;

import android.view.View;

import com.arcsoft.closeli.widget.ResizedRelativeLayout;

/**
 * The register page got shorter (the keyboard opened) or taller again: the tips give their room
 * to the fields while the keyboard is open. The change is posted, as it cannot be made mid-layout.
 */
class LoginActivity$7 implements ResizedRelativeLayout.OnResizeListener, Runnable {
    final /* synthetic */ LoginActivity this$0;
    private int visibility = View.VISIBLE;

    LoginActivity$7(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        if (oldHeight == 0 || this.this$0.signupTipsLayout == null) {
            return;
        }
        this.visibility = height < oldHeight ? View.GONE : View.VISIBLE;
        this.this$0.signupTipsLayout.post(this);
    }

    @Override
    public void run() {
        this.this$0.signupTipsLayout.setVisibility(this.visibility);
    }
}
