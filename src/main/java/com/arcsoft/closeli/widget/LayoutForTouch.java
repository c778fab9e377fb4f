package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutForTouch extends RelativeLayout {
    public LayoutForTouch(Context context) {
        super(context);
    }

    public LayoutForTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
