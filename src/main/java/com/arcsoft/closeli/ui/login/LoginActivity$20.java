/*
 * Switches the phone-number page's password between shown and hidden when the eye image is tapped.
 */
package com.arcsoft.closeli.ui.login;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The eye beside the password of the phone-number page: shows or hides the password typed.
 */
class LoginActivity$20 implements View.OnClickListener {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ ImageView imageView;
    final /* synthetic */ Drawable visibleDrawable;
    final /* synthetic */ Drawable invisibleDrawable;
    final /* synthetic */ EditText passwordField;

    LoginActivity$20(final LoginActivity this$0, final ImageView imageView, final Drawable visibleDrawable,
                     final Drawable invisibleDrawable, final EditText passwordField) {
        this.this$0 = this$0;
        this.imageView = imageView;
        this.visibleDrawable = visibleDrawable;
        this.invisibleDrawable = invisibleDrawable;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(final View view) {
        // The switching is left to LoginActivity$44.toggle, which is given the field, the image
        // and both drawables.
        LoginActivity$44.toggle(this.passwordField, this.imageView, this.visibleDrawable, this.invisibleDrawable);
    }
}
