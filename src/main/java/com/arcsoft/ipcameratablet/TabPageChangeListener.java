package com.arcsoft.ipcameratablet;

import android.support.v4.view.ViewPager;

/**
 * Follows the recorded-videos tabs: the page turned to becomes the current one and loads its
 * mode's videos (handler message 1).
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecordedVideosWithModeActivityEx activity;

    TabPageChangeListener(RecordedVideosWithModeActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
