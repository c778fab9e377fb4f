/*
 * Page-change listener for the controller's pager. The first time any page is selected it hides
 * the view tagged PageTags.h5Tips and records that in the GeneralInfo prefs.
 */
package com.arcsoft.closeli;

import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.page.PageTags;
import com.arcsoft.closeli.utils.SharedPrefs;

class MediaPlayerController$70
  implements ViewPager.OnPageChangeListener
{
  final MediaPlayerController controller;

  MediaPlayerController$70(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onPageSelected(int position)
  {
    SharedPrefs prefs = SharedPrefs.open(this.controller.activity, "GeneralInfo");
    // The default is true, so the first selection on fresh prefs takes this branch. After the
    // commit, every later selection skips it, and the tips stay hidden across launches.
    if (prefs.getBoolean("DisplayH5PageTips", true))
    {
      prefs.put("DisplayH5PageTips", false).commit();
      this.controller.pager.findViewWithTag(PageTags.h5Tips).setVisibility(8);
    }
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }
}
