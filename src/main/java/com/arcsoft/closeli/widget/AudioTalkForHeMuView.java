package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AudioTalkForHeMuView extends View {
    public AudioTalkForHeMuView(Context context) {
        super(context);
    }

    public AudioTalkForHeMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
