/*
 * Builds a horizontal row of two TextViews in code: the title, weighted to take the spare width,
 * and a right-aligned subtitle at its natural width. The title starts from the layout's
 * android:text. The setters change either text afterwards, and setEnabled passes the state down to
 * both.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a settings screen: its title (the layout's android:text) on the left, the current
 * value on the right.
 */
public class SettingItemView extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView title;
    private final TextView subtitle;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        title = new TextView(context);
        title.setTextSize(16);
        subtitle = new TextView(context);
        subtitle.setTextSize(14);
        subtitle.setGravity(Gravity.END);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(subtitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // A resource reference such as @string/x is read as its id and looked up. A plain
            // string gives 0 here and is used as written instead.
            int res = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            title.setText(res != 0 ? context.getString(res) : attrs.getAttributeValue(ANDROID, "text"));
        }
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setSubtitleText(String text) {
        subtitle.setText(text);
    }

    /** A disabled row shows its texts greyed. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        title.setEnabled(enabled);
        subtitle.setEnabled(enabled);
    }
}
