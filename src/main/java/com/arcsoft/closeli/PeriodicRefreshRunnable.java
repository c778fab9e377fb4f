/*
 * Runnable whose run calls controller.runPeriodicRefresh, so the refresh can be posted or
 * scheduled like any task.
 */
package com.arcsoft.closeli;

class PeriodicRefreshRunnable implements Runnable {

    PeriodicRefreshRunnable(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        controller.runPeriodicRefresh();
    }

    final MediaPlayerController controller;
}
