/*
 * Serves the splash tutorial's ready-made page views to a ViewPager. Each page is added to the
 * pager's container when instantiated and removed when destroyed, and the page view itself is the
 * key object, so isViewFromObject is an identity check.
 */
package com.arcsoft.closeli;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tutorial's pages, as SplashTutorialActivity inflated them.
 */
public class TutorialPagerAdapter extends PagerAdapter {
    private final SplashTutorialActivity activity;

    public TutorialPagerAdapter(SplashTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are not inflated here: the position indexes the activity's array, whose length
        // also gives getCount.
        View page = activity.pageViews[position];
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
