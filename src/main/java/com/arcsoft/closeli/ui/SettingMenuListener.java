package com.arcsoft.closeli.ui;

/**
 * Told what the user did in the player's settings menu.
 */
public interface SettingMenuListener {
    void onDismissed();

    /** A network setting item was chosen. */
    void onItemSelected(int item);

    /** The menu closed; keepOpen when the player stays where it is. */
    void onClosed(boolean keepOpen);

    /** The camera's update state changed: the menu icon should show it. */
    void onMenuIconUpdate();

    void onUpgradeFailed();
}
