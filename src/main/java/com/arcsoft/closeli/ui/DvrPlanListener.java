package com.arcsoft.closeli.ui;

/**
 * What a recorded-videos page asks of its screen: a progress dialog (msg a string resource) while
 * it works, the cloud-recording plan page when the user wants a plan, a fresh load from the cloud
 * when the user asks for one. A screen serves what it offers.
 */
public interface DvrPlanListener {
    void onProgress(boolean show, int msg);

    default void onOpenDvrPlan() {
    }

    default void onLoadRequested() {
    }
}
