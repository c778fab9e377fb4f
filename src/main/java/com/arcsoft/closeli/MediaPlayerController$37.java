/*
 * Handles a tap on the lock toggle by sending a magic-zoom region to the controller. When locking,
 * the region is the tagged surface's current pan offset and scale. When unlocking, it is the full
 * unzoomed frame.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.ViewGroup;

class MediaPlayerController$37 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$37(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if (controller.lockToggle.isEnabled())
        {
            // Zoom type 1 always clears the toggle and sends the reset region 0, 0, 1000, whatever
            // state the toggle was in.
            if (controller.cameraInfo.getZoomType() == 1)
            {
                // donot support magic zoom
                controller.lockToggle.setChecked(false);
                controller.applyMagicZoom(0, 0, 1000);
            }
            else
            {
                // Without a SurfaceTag on the toggle there is nothing to measure, so the tap does
                // nothing.
                if (controller.lockToggle.getTag() != null)
                {
                    // isLocked is the toggle state after this tap, and it decides which region is
                    // sent.
                    boolean isLocked = !controller.lockToggle.isChecked();
                    controller.lockToggle.setChecked(isLocked);
                    int orignal = 0;
                    int x = 0;
                    int y = 0;
                    SurfaceTag currentScaleView = (SurfaceTag)controller.lockToggle.getTag();
                    if (isLocked)
                    {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)currentScaleView.surfaceView.getLayoutParams();
                        // Offsets are per-mille of the surface size, taken as absolute values and
                        // truncated: leftMargin -300 on width 1500 gives x = 200.
                        x = Math.abs(params.leftMargin * 1000 / params.width);
                        y = Math.abs(params.topMargin * 1000 / params.height);
                        // The ratio is the surface width over the base width in per-mille, so 1500
                        // over 750 gives 2000. The unlock branch sends 1000.
                        orignal = params.width * 1000 / currentScaleView.width;
                    }
                    else
                    {
                        x = 0;
                        y = 0;
                        orignal = 1000;
                    }
                    
                    Logger.info("MagicZoom", String.format("x=[%s], y=[%s], ratio=[%s]", x, y, orignal));
                    controller.applyMagicZoom(x, y, orignal);
                }
            }
        }
    }
}
