/*
 * Draws a disc centred in the view, green while talking and grey otherwise. While talking, bars to
 * its right grow in number with the level given to setDecile. Turning talk off resets the level,
 * so the next talk starts from a single bar.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bottom bar's talking panel: a microphone disc with bars that follow the voice level while
 * talk is on.
 */
public class AudioTalkForHeMuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean talking;
    /**
     * Voice level kept within 0 to 100 by setDecile.
     */
    private long decile;

    public AudioTalkForHeMuView(Context context) {
        super(context);
    }

    public AudioTalkForHeMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
        if (!talking) {
            // Clears the level so a new talk does not show the last talk's bars.
            decile = 0;
        }
        invalidate();
    }

    public boolean isTalking() {
        return talking;
    }

    /** The voice level in decibels, 0 to 100. */
    public void setDecile(long decibel) {
        this.decile = Math.max(0, Math.min(100, decibel));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc's radius is a quarter of the smaller side, leaving room beside it for the bars.
        float r = Math.min(cx, cy) / 2f;
        paint.setColor(talking ? Color.rgb(0x43, 0xa0, 0x47) : Color.rgb(0x9e, 0x9e, 0x9e));
        canvas.drawCircle(cx, cy, r, paint);
        if (talking) {
            // One bar per 20 of level plus one: 0 gives 1 bar, 45 gives 3, and 100 gives 6.
            int bars = (int) (decile / 20) + 1;
            for (int i = 0; i < bars; i++) {
                // Each bar is taller than the one before: bar 0 reaches 0.3 r above and below the
                // centre, bar 5 reaches 1.05 r.
                float h = r * (0.3f + 0.15f * i);
                // Bars start 1.2 r right of the centre, just past the disc, and step 0.25 r apart,
                // each 0.12 r wide.
                float x = cx + r * 1.2f + i * r * 0.25f;
                canvas.drawRect(x, cy - h, x + r * 0.12f, cy + h, paint);
            }
        }
    }
}
