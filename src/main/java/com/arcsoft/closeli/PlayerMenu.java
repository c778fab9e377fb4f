package com.arcsoft.closeli;

/**
 * The player's menu as the controller keeps it (the open one is its PlayerHelper).
 */
class PlayerMenu {
}
