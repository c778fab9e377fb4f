package com.arcsoft.closeli.ui;

import android.view.View;

/**
 * Whether the player's recordings are locked (the camera's timeline answered locked): read off the
 * lock button, which the player selects while locked.
 */
public class LockStatus {
    private final View lockButton;

    public LockStatus(View lockButton) {
        this.lockButton = lockButton;
    }

    public boolean isLocked() {
        return lockButton != null && lockButton.isSelected();
    }
}
