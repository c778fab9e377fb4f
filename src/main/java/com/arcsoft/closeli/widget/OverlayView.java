/*
 * Draws a press circle and, while pressed, a voice-level ring, and turns touches into onPressStart
 * and onPressEnd calls on a TouchHoldListener. Touch handling and drawing share the pressed flag.
 * The decibel value comes from setDecibel and is drawn only while pressed. reset and init clear
 * both values without calling the listener; init also makes the view clickable.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The hold-to-talk area over the video: pressing it starts talk, letting go ends it, and while
 * talking it draws a ring that grows with the voice level (decibels).
 */
public class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchHoldListener listener;
    private long decibel;
    private boolean pressed;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        pressed = false;
        decibel = 0;
        setClickable(true);
        invalidate();
    }

    public void setAudioTalkViewListener(TouchHoldListener listener) {
        this.listener = listener;
    }

    public void setDecibel(long decibel) {
        // Negative levels are stored as 0, so no ring is drawn for them.
        this.decibel = Math.max(0, decibel);
        invalidate();
    }

    public long getDecibel() {
        return decibel;
    }

    /** Back to not pressed, without telling the listener. */
    public void reset() {
        pressed = false;
        decibel = 0;
        invalidate();
    }

    protected boolean isHolding() {
        return pressed;
    }

    /** A press that goes on until the next tap: the Closeli look (tap to start, tap to stop). */
    protected boolean isTapToggle() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or when disabled, the press state is left alone and the default View
        // handling applies.
        if (!isEnabled() || listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In hold mode, a second down while pressed does nothing; in tap-toggle mode it
                // ends the press. Returning true on down is what lets the view receive the
                // matching up.
                if (isTapToggle() && pressed) {
                    pressed = false;
                    listener.onPressEnd();
                } else if (!pressed) {
                    pressed = true;
                    listener.onPressStart();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only hold mode ends the press on release; in tap-toggle mode the press lasts
                // past the finger lifting.
                if (!isTapToggle() && pressed) {
                    pressed = false;
                    listener.onPressEnd();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The base radius is a third of half the shorter side: a 300x200 view gives 100/3, about
        // 33 px.
        float base = Math.min(cx, cy) / 3f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0x9e, 0x9e, 0x9e));
        canvas.drawCircle(cx, cy, base, paint);
        if (pressed && decibel > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(base / 6f);
            // The ring grows with the level up to 100 and then stops: at 50 its radius is 1.5 ×
            // base, and at 100 or more it is twice base.
            float grow = Math.min(decibel, 100) / 100f * base;
            canvas.drawCircle(cx, cy, base + grow, paint);
        }
    }
}
