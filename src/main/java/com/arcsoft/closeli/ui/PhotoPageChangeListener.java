/*
 * Keeps the photo viewer's title and page counter in step with the pager by reacting only to page
 * selection; scroll callbacks do nothing.
 */
package com.arcsoft.closeli.ui;

import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.Logger;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowHongtuPhotoActivity activity;
	
	public PhotoPageChangeListener(ShowHongtuPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger.debug(ShowHongtuPhotoActivity.TAG, "position is " + position);
		activity.titleView.setText(activity.titles.get(position));
		// The counter is one-based over photoUrls, so position 0 of 5 photos shows 1/5. The titles
		// list is indexed by the same position.
		String indicatorText = new StringBuilder().append(position + 1).append("/").append(activity.photoUrls.size()).toString();
		activity.counterView.setText(indicatorText);
	}

}
