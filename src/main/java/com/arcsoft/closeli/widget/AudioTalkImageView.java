/*
 * Reports a press-and-hold to its TouchHoldListener: onPressStart when the finger goes down and
 * onPressEnd once when it lifts or the gesture is cancelled. Without a listener it acts as a plain
 * ImageView.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The bottom bar's talk button: held down, talk is on; let go, it ends.
 */
public class AudioTalkImageView extends ImageView {
    private TouchHoldListener listener;
    /**
     * Guards against reporting an end that had no matching start.
     */
    private boolean holding;

    public AudioTalkImageView(Context context) {
        super(context);
    }

    public AudioTalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioTalkViewListener(TouchHoldListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holding = true;
                setPressed(true);
                listener.onPressStart();
                // Consuming the down event is what makes the view receive the rest of the gesture,
                // including the up.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel and an up can both arrive, but only the first reports the end.
                if (holding) {
                    holding = false;
                    setPressed(false);
                    listener.onPressEnd();
                }
                return true;
            default:
                // Moves and other actions are consumed, so the hold continues while the finger
                // moves.
                return true;
        }
    }
}
