package com.arcsoft.closeli.changxing;

import com.arcsoft.closeli.Logger;

/**
 * The ChangXing service's guide: set up before its leader page is shown.
 */
public class ChangXingManager {
    private static final ChangXingManager instance = new ChangXingManager();

    public static ChangXingManager getInstance() {
        return instance;
    }

    public void init() {
        Logger.info("ChangXingManager", "init");
    }
}
