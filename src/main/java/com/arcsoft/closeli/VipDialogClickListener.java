/*
 * Handles any dialog button by dismissing the dialog and flipping the app icon to the VIP logo;
 * the button index is ignored.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;

class VipDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final MainController owner;

    VipDialogClickListener(MainController maincontroller)
    {
        owner = maincontroller;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        ((FlipImageView)owner.activity.findViewById(R.id.app_icon)).flipToImage(R.drawable.logo_closeli_vip);
    }
}
