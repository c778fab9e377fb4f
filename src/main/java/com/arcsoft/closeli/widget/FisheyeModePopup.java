/*
 * Shows a content view in a focusable PopupWindow placed by an anchor view: the constructor builds
 * the window once, show measures the content and places it, and dismiss closes it if it is open.
 * Measuring comes first because both anchored placements offset by the content's measured size.
 * Without an anchor, the popup is centred in the activity's window.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The fisheye display modes (round, rectangle, split) shown next to the button that opened
 * them: above it in portrait, to its left in landscape.
 */
public class FisheyeModePopup {
    private final Activity activity;
    private final View anchor;
    private final boolean landscape;
    private final PopupWindow window;

    public FisheyeModePopup(Activity activity, View anchor, View content, boolean landscape) {
        this.activity = activity;
        this.anchor = anchor;
        this.landscape = landscape;
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        View content = window.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (anchor == null) {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else if (landscape) {
            window.showAsDropDown(anchor, -content.getMeasuredWidth(), -anchor.getHeight());
        } else {
            // Offsets count from the anchor's bottom-left corner. With an anchor height of 48 and
            // a content height of 120, y = -168 puts the popup's bottom edge on the anchor's top
            // edge.
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
