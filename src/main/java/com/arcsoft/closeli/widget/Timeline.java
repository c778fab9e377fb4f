package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Timeline extends View {
    public Timeline(Context context) {
        super(context);
    }

    public Timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
