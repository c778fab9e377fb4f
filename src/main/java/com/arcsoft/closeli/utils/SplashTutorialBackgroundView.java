/*
 * Draws only the first of the drawables it is given, stretched to the view's whole size and
 * redrawn whenever a new array is set.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tutorial's background: the first page's picture, stretched over the view.
 */
public class SplashTutorialBackgroundView extends View {
    private Drawable[] drawables;

    public SplashTutorialBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
        // Asks for a redraw so the new picture shows without waiting for another layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null, empty, or a null first element draws nothing, leaving the view blank.
        if (drawables != null && drawables.length > 0 && drawables[0] != null) {
            drawables[0].setBounds(0, 0, getWidth(), getHeight());
            drawables[0].draw(canvas);
        }
    }
}
