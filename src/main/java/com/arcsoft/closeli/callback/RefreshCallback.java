package com.arcsoft.closeli.callback;

/** Asked to show its data again. */
public interface RefreshCallback {
    void onRefresh();
}
