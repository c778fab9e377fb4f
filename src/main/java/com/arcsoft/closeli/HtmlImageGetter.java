package com.arcsoft.closeli;

import android.graphics.drawable.Drawable;

class HtmlImageGetter
    implements android.text.Html.ImageGetter
{
    final MainController owner;

    HtmlImageGetter(MainController maincontroller)
    {
        owner = maincontroller;
    }

    /**
     * The image source must be a decimal resource id; a non-numeric string throws
     * NumberFormatException.
     */
    public Drawable getDrawable(String s)
    {
        int i = Integer.parseInt(s);
        Drawable drawable = owner.activity.getResources().getDrawable(i);
        // Without bounds the drawable has an empty rectangle and draws nothing in the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
