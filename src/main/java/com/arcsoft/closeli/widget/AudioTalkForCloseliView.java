package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AudioTalkForCloseliView extends OverlayView {
    public AudioTalkForCloseliView(Context context) {
        super(context);
    }

    public AudioTalkForCloseliView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
