/*
 * Handles a click by hiding the banner view captured at construction and flipping the app icon to
 * the VIP logo.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.widget.FlipImageView;

class VipBannerClickListener
    implements android.view.View.OnClickListener
{
    final View banner;
    final MainController owner;

    VipBannerClickListener(MainController maincontroller, View view)
    {
        owner = maincontroller;
        banner = view;
    }

    public void onClick(View view)
    {
        // The value 8 is View.GONE, so the banner also stops taking up layout space.
        banner.setVisibility(8);
        ((FlipImageView)owner.activity.findViewById(R.id.app_icon)).flipToImage(R.drawable.logo_closeli_vip);
    }
}
