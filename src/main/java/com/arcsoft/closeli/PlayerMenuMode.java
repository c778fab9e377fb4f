package com.arcsoft.closeli;

/**
 * Which items the player's menu shows: LivePreview has recording, restart and settings.
 */
enum PlayerMenuMode {
    LivePreview
}
