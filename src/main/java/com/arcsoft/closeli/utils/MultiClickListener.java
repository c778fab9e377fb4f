/*
 * Called by MultiClickDetector once enough clicks fall within its time window.
 */
package com.arcsoft.closeli.utils;

public interface MultiClickListener {
    void onMultiClick();
}
