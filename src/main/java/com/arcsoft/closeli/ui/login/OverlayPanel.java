package com.arcsoft.closeli.ui.login;

import android.view.View;

/**
 * A panel shown over the sign-in pages; the back key hides it first.
 */
public class OverlayPanel {
    private final View view;

    public OverlayPanel(View view) {
        this.view = view;
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
