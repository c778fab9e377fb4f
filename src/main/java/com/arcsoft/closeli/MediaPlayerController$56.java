/*
 * Opens the custom menu for one product type and the default menu for every other. There is no
 * cloud-menu branch here.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$56 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$56(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if(AppConfig.productType == ProductType.ChangXing)
        {
            controller.onMenuClickCustom();
        }
        else
        {
            controller.onMenuClick();
        }
    }
}
