/*
 * A ViewPager that routes page taps through its own click handling and reports page changes
 * together with whether a swipe caused them. Touches feed a GestureDetector, whose single tap
 * calls performClick. The pager's own click listener passes that to onPageClick, which either
 * calls the click listener at once or, with double-click full screen on, waits 300 ms for a second
 * tap. setFullScreen and addView keep every page's padding in step with full screen. currentPage
 * changes only in onPageSelected, and turnPage and the has-page checks read it.
 */
package com.arcsoft.closeli.widget.draggableviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.widget.draggableviewpager.listener.OnPageChangedListener;

/**
 * Pages that the user drags (swipes) or turns one by one. A tap on a page goes to the click
 * listener; with double-click full screen on, two taps in quick succession show the page full
 * screen instead (its frame dropped) until exitFullScreen.
 */
public class DraggableViewPager extends ViewPager {
    private static final int DOUBLE_CLICK_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector tapDetector;
    private OnPageChangedListener pageChangedListener;
    private View.OnClickListener clickListener;
    private boolean dragEnabled = true;
    private boolean doubleClickFullScreen;
    private boolean scrollAnimation = true;
    private boolean fullScreen;
    private boolean dragged;
    private int currentPage;
    /**
     * Starting at -300 ms means the first tap after start-up can never count as the second of a
     * double tap.
     */
    private long lastClick = -DOUBLE_CLICK_MS;
    private int framePadding;

    private final Runnable singleClick = new Runnable() {
        public void run() {
            if (clickListener != null) {
                clickListener.onClick(DraggableViewPager.this);
            }
        }
    };

    public DraggableViewPager(Context context) {
        this(context, null);
    }

    public DraggableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 12 dp in pixels: at density 2 the frame is 24 px on every side.
        framePadding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }
        });
        super.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            public void onPageSelected(int position) {
                int old = currentPage;
                currentPage = position;
                // dragged is read and cleared here, so it tells onPageChanged whether this change
                // came from a swipe; a change made by turnPage or setCurrentPage without a swipe
                // reports false.
                boolean byDrag = dragged;
                dragged = false;
                if (pageChangedListener != null) {
                    pageChangedListener.onPageChanged(old, byDrag, position);
                }
            }

            public void onPageScrollStateChanged(int state) {
                // A swipe that returns to the same page fires no selection, so clearing the flag
                // at idle keeps it from leaking into a later turnPage.
                if (state == SCROLL_STATE_DRAGGING) {
                    dragged = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    dragged = false;
                }
            }
        });
        // The view's own click listener is taken to route taps into onPageClick; callers hear of
        // taps through setClickListener.
        super.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onPageClick();
            }
        });
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    /** Taps on the pages (not double taps while double-click full screen is on). */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setItemDoubleClickFullScreenEnabled(boolean enabled) {
        doubleClickFullScreen = enabled;
    }

    public void setPageScrollAnimationEnabled(boolean enabled) {
        scrollAnimation = enabled;
    }

    private void onPageClick() {
        long now = SystemClock.uptimeMillis();
        if (!doubleClickFullScreen) {
            singleClick.run();
            return;
        }
        // A second tap within 300 ms cancels the pending single click and enters full screen.
        // lastClick is then reset, so a third quick tap starts a new pair. Taps at 0 and 250 ms
        // make a double tap; with taps at 0 and 350 ms, the first has already fired as a click.
        if (now - lastClick < DOUBLE_CLICK_MS) {
            handler.removeCallbacks(singleClick);
            lastClick = -DOUBLE_CLICK_MS;
            if (!fullScreen) {
                setFullScreen(true);
            }
            return;
        }
        lastClick = now;
        handler.postDelayed(singleClick, DOUBLE_CLICK_MS);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        setFullScreen(false);
    }

    private void setFullScreen(boolean on) {
        // Re-pads the pages already added; pages added later get the same padding from addView.
        fullScreen = on;
        for (int i = 0; i < getChildCount(); i++) {
            frame(getChildAt(i));
        }
    }

    /** A page has a frame around it, except in full screen. */
    private void frame(View page) {
        int pad = fullScreen ? 0 : framePadding;
        page.setPadding(pad, pad, pad, pad);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        frame(child);
        super.addView(child, index, params);
    }

    /** Turns to the previous page (true) or the next one. */
    public void turnPage(boolean previous) {
        // The target is checked against the adapter's count, so nothing happens at the first or
        // last page.
        int target = currentPage + (previous ? -1 : 1);
        if (getAdapter() != null && target >= 0 && target < getAdapter().getCount()) {
            setCurrentItem(target, scrollAnimation);
        }
    }

    public boolean hasPreviousPage() {
        return getAdapter() != null && currentPage > 0;
    }

    public boolean hasNextPage() {
        return getAdapter() != null && currentPage < getAdapter().getCount() - 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        if (getAdapter() != null && page >= 0 && page < getAdapter().getCount()) {
            setCurrentItem(page, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With dragging off, the pager never takes touches away from its pages.
        return dragEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        // The detector sees every touch that reaches here, so taps still work with dragging off.
        // In that case true is returned without ViewPager's own handling, so no swipe starts.
        return !dragEnabled || super.onTouchEvent(event);
    }
}
