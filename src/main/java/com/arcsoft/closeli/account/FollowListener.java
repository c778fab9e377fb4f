package com.arcsoft.closeli.account;

/** The answer to a follow request: 0 when the camera is now followed. */
public interface FollowListener {
    void onResult(int result);
}
