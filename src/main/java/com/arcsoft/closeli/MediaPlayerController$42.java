/*
 * Opens a menu chosen by the global product type. The first type checked gets the custom menu, the
 * second the cloud menu, and every other type the default menu.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$42 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$42(MediaPlayerController controller)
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
        else if(AppConfig.productType == ProductType.CloseliAli)
        {
            controller.onMenuClickCloud();
        }
        else
        {
            controller.onMenuClick();
        }
    }
}
