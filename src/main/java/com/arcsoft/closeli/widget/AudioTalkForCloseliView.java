package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Closeli talk area: a tap starts talk and the next tap stops it.
 */
public class AudioTalkForCloseliView extends OverlayView {
    public AudioTalkForCloseliView(Context context) {
        super(context);
    }

    public AudioTalkForCloseliView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isTapToggle() {
        return true;
    }
}
