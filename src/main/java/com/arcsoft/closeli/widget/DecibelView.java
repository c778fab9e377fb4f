package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DecibelView extends View {
    public DecibelView(Context context) {
        super(context);
    }

    public DecibelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
