/*
 * Confirm handler for clearing the list: it empties and persists the pending notifications if the
 * list exists, reloads the cameras with true, then dismisses the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class ClearListConfirmListener implements DialogInterface.OnClickListener {
	
	
	final MainTabletPage page;

	ClearListConfirmListener(MainTabletPage page) {
		this.page = page;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        if (page.pendingNotifications != null) {
            page.pendingNotifications.clear();
            page.persistPendingNotifications();
        }
        page.reloadCameras(true);
        
        dialog.dismiss();
    }

}
