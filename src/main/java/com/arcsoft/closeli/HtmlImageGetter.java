/*
 * Turns an HTML image source into a drawable by treating the source as a resource id and sizing it
 * to its intrinsic dimensions.
 */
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

    public Drawable getDrawable(String source)
    {
        // A source that is not a decimal integer makes parseInt throw NumberFormatException.
        int resId = Integer.parseInt(source);
        Drawable drawable = owner.activity.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
