package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.MainActivity;

/**
 * The tablet's main screen.
 */
public class DrawerMainActivity extends MainActivity {
}
