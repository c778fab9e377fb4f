package com.arcsoft.closeli;

/** Runs the shutdown of a closed player on its own thread. */
class CloseRunnable implements Runnable {
    final CloseVideoPlayerTask task;

    CloseRunnable(CloseVideoPlayerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.close();
    }
}
