/*
 * Runs a horizontal SeekBar turned a quarter turn: measuring swaps width and height, and drawing
 * rotates the canvas. Touches are turned into progress from the finger's height instead of being
 * passed to SeekBar. Because of that, the listener is also kept here and called directly for the
 * start, for every change and for the stop.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar standing upright: the bottom is 0, the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped and then swapping the result gives the bar its long
        // side vertically.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After rotating by -90°, shifting by -height brings the drawing back inside the view with
        // its start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressFromY(event.getY());
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }

    private void setProgressFromY(float y) {
        // The top is max and the bottom is 0. With max 100, height 400 and y 100, progress is 100
        // - 25 = 75. A finger beyond either end is clamped.
        int progress = getMax() - (int) (getMax() * y / getHeight());
        progress = Math.max(0, Math.min(getMax(), progress));
        setProgress(progress);
        if (listener != null) listener.onProgressChanged(this, progress, true);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
