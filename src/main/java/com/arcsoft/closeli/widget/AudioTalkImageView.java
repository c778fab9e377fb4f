package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AudioTalkImageView extends ImageView {
    public AudioTalkImageView(Context context) {
        super(context);
    }

    public AudioTalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
