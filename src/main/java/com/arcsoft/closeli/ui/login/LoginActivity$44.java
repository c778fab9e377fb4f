package com.arcsoft.closeli.ui.login;

import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * The eye beside the password of the sign-in page: shows or hides the password typed; the choice
 * is kept in "com.arcsoft.closeli.ShowPassword".
 */
class LoginActivity$44 implements View.OnClickListener {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ ImageView imageView;
    final /* synthetic */ Drawable visibleDrawable;
    final /* synthetic */ Drawable invisibleDrawable;
    final /* synthetic */ SharedPrefs prefs;

    LoginActivity$44(final LoginActivity this$0, final ImageView imageView, final Drawable visibleDrawable,
                     final Drawable invisibleDrawable, final SharedPrefs prefs) {
        this.this$0 = this$0;
        this.imageView = imageView;
        this.visibleDrawable = visibleDrawable;
        this.invisibleDrawable = invisibleDrawable;
        this.prefs = prefs;
    }

    @Override
    public void onClick(final View view) {
        final boolean shown = toggle(this.this$0.passwordField, this.imageView, this.visibleDrawable, this.invisibleDrawable);
        this.prefs.put("com.arcsoft.closeli.ShowPassword", shown).commit();
    }

    /** Shows a hidden password or hides a shown one, keeping the cursor at the end; true when shown. */
    static boolean toggle(final EditText field, final ImageView imageView, final Drawable visible, final Drawable invisible) {
        final boolean show = field.getTransformationMethod() instanceof PasswordTransformationMethod;
        field.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        imageView.setImageDrawable(show ? visible : invisible);
        field.setSelection(field.getText().length());
        return show;
    }
}
