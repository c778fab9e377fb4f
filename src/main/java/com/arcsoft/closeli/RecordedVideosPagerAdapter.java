/*
 * Backs a ViewPager with a fixed list of pages, each page's content view serving as its own item
 * key. refresh reloads every page before notifying the pager, while release frees page data and
 * leaves the views alone.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.ui.RecordedVideoPage;

import java.util.List;

/**
 * The recorded-videos pages, one per mode, in a ViewPager; the tabs are titled by mode.
 */
public class RecordedVideosPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<? extends RecordedVideoPage> pages;

    public RecordedVideosPagerAdapter(Context context, List<? extends RecordedVideoPage> pages) {
        this.context = context;
        this.pages = pages;
    }

    /** Loads every page again from the store. */
    public void refresh() {
        for (RecordedVideoPage page : pages) {
            page.refresh();
        }
        // Notifying once, after all pages have reloaded, lets the pager redraw them together.
        notifyDataSetChanged();
    }

    /** Lets go of the pages' data. */
    public void release() {
        for (RecordedVideoPage page : pages) {
            page.release();
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(RecordedVideoPage.titleOf(pages.get(position).getMode()));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getContentView();
        // The same view comes back on each call; adding it only when it has no parent avoids the
        // error ViewGroup.addView raises for a child that already has one.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
