package com.arcsoft.closeli.ui.login;

import android.view.View;

import com.arcsoft.closeli.widget.ResizedRelativeLayout;

/**
 * The sign-in page got shorter (the keyboard opened) or taller again: the logo gives its room to
 * the fields while the keyboard is open. The change is posted, as it cannot be made mid-layout.
 */
class LoginActivity$2 implements ResizedRelativeLayout.OnResizeListener, Runnable {
    final /* synthetic */ LoginActivity this$0;
    private int visibility = View.VISIBLE;

    LoginActivity$2(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        if (oldHeight == 0 || this.this$0.appLogo == null) {
            return;
        }
        this.visibility = height < oldHeight ? View.GONE : View.VISIBLE;
        this.this$0.appLogo.post(this);
    }

    @Override
    public void run() {
        this.this$0.appLogo.setVisibility(this.visibility);
    }
}
