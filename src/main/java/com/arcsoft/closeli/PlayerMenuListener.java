package com.arcsoft.closeli;

/**
 * Told what was chosen in the live preview's menu.
 */
interface PlayerMenuListener {
    /** The record switch was turned. */
    void onToggle(boolean isChecked);

    void onRetry();

    void onCancel();

    void onDismiss();

    void openSettings();
}
