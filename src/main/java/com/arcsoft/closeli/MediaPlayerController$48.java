/*
 * Passes every checked-state change of the compound button to the controller's setCheckedState.
 * This includes changes made by setChecked in code.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

class MediaPlayerController$48 implements CompoundButton.OnCheckedChangeListener
{
    final MediaPlayerController controller;

    MediaPlayerController$48(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        controller.setCheckedState(isChecked);
    }
}
