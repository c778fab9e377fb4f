/*
 * Builds one equal-width text tab per adapter page when setViewPager is called, and becomes the
 * pager's page listener. Page selection moves the current index, marks the matching tab selected
 * and redraws the underline under it. Every page event is then passed to the listener set through
 * setOnPageChangeListener. A tap on a tab sets the pager's page, which comes back here as
 * onPageSelected.
 */
package com.arcsoft.closeli.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page titled by the adapter's page titles, the current
 * one underlined. Tapping a tab turns the pager to it; page events are passed on to the listener
 * set on it. While disabled, taps do nothing.
 */
public class UnderlineTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Whether onDraw draws the underline at all; true unless setDrawLine turns it off.
     */
    private boolean drawLine = true;
    /**
     * Index of the tab that is underlined; taken from the pager and then from each onPageSelected.
     */
    private int current;

    public UnderlineTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw unless told otherwise, and the underline is drawn there.
        setWillNotDraw(false);
        paint.setColor(0xFF2A9FD6);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Replaces any listener already on the pager, so page events reach other code only through
        // this view's own listener.
        viewPager.setOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        // Clears earlier tabs, so calling setViewPager again rebuilds the row instead of adding to
        // it.
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index, so each tab's click handler keeps its own page.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Enabled is checked at tap time, so disabling the view later blocks taps on
                    // tabs that already exist.
                    if (isEnabled()) {
                        UnderlineTabPageIndicator.this.viewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab the same share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Whether the current tab is underlined. */
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when the index has no tab (no pages), in which case no underline is drawn.
        View tab = getChildAt(current);
        if (drawLine && tab != null) {
            // A 6-pixel bar along the bottom edge, spanning exactly the current tab's left and
            // right.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            // The tabs' selected state is set here, so it follows page changes.
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
