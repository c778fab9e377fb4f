package com.arcsoft.closeli.account;

/** The answer to an unfollow request: 0 when the camera is no longer followed. */
public interface UnfollowListener {
    void onResult(int result);
}
