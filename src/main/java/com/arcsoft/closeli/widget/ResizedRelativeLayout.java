package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells a listener when its size changes, e.g. when the soft keyboard opens
 * or closes in an adjustResize window.
 */
public class ResizedRelativeLayout extends RelativeLayout {
    public interface OnResizeListener {
        void onResize(int width, int height, int oldWidth, int oldHeight);
    }

    private OnResizeListener listener;

    public ResizedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onResize(w, h, oldw, oldh);
        }
    }
}
