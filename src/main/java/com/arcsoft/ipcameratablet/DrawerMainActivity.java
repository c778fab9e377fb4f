/*
 * The page is built once in onCreate; each later callback reaches it after the activity's own
 * super call, except onDestroy.
 */
package com.arcsoft.ipcameratablet;

import android.os.Bundle;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.ThemedActivity;

/**
 * The tablet's main screen: a shell that hands its view and lifecycle to MainTabletPage.
 */
public class DrawerMainActivity extends ThemedActivity {
    private MainTabletPage page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The page needs main_container, so setContentView must come first. init may start sign-in
        // and finish the activity.
        page = new MainTabletPage(this, findViewById(R.id.main_container));
        page.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        page.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        page.onStop();
    }

    @Override
    public void onDestroy() {
        // The page drops its receiver and timers before PurchaseManager and the activity are torn
        // down.
        page.onDestroy();
        PurchaseManager.release();
        super.onDestroy();
    }
}
