package com.arcsoft.closeli.widget;

import android.widget.PopupWindow;

/**
 * A popup over the player; closed when the screen turns.
 */
public class PlayerPopup extends PopupWindow {
}
