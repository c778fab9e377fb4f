package com.arcsoft.closeli;

/**
 * The player's state as the controller keeps it.
 */
class PlayerState {
}
