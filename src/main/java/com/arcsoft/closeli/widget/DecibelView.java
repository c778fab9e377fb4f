package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A talk area drawn as a level meter: a bar as long as the voice level (0 to 100 decibels).
 */
public class DecibelView extends OverlayView {
    private final Paint paint = new Paint();

    public DecibelView(Context context) {
        super(context);
    }

    public DecibelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(0x43, 0xa0, 0x47));
        canvas.drawRect(0, 0, getWidth() * Math.min(100, getDecibel()) / 100f, getHeight(), paint);
    }
}
