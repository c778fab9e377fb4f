package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that turns over to show another picture.
 */
public class FlipImageView extends ImageView {
    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the view edge-on, swaps the picture, and turns it back. */
    public void flipToImage(final int resId) {
        animate().rotationY(90f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                setImageResource(resId);
                setRotationY(-90f);
                animate().rotationY(0f).setDuration(150).start();
            }
        }).start();
    }
}
