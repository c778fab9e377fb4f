/*
 * Click listener whose onClick is empty, so a click on its view triggers no action.
 */
package com.arcsoft.closeli;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{

    EmptyClickListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
    }

    final MediaPlayerController controller;
}
