package com.arcsoft.closeli.callback;

public interface RefreshCallback {
}
