/*
 * Places a drawable in text with the given vertical alignment, as ImageSpan does, and adds nothing
 * else.
 */
package com.arcsoft.closeli.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class IconImageSpan extends ImageSpan {
    public IconImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
