/*
 * Click handler that leaves manager mode through controller.exitManagerMode, whichever view was
 * clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class ManagerCloseLandListener implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        controller.exitManagerMode();
    }

    ManagerCloseLandListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
