/*
 * Handles a tap on a notification row. The tapped pending notification is removed and persisted.
 * The camera's motion or sound flag is cleared when no other notification of that type remains for
 * it, and the camera is then passed to MainTabletPage.onCameraRemoved.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;

class CameraItemClickListener implements AdapterView.OnItemClickListener {

	
	
	final MainTabletPage page;

	CameraItemClickListener(MainTabletPage page) {
		this.page = page;
	}

	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraInfo camera = (CameraInfo) view.getTag();
        // The row position indexes pendingNotifications directly, so the list must be shown in the
        // same order.
        PendingNotification pn = page.pendingNotifications.get(position);
        int notificationType = pn.type;
        page.pendingNotifications.remove(position);
        page.persistPendingNotifications();
        
        if(camera != null){
        	int notificationSize = page.pendingNotifications.size();
        	boolean found  = false;
	        // The scan runs after the removal, so the tapped entry itself never counts as a
	        // remaining match.
	        for(int i=0;i<notificationSize;i++){
	        	PendingNotification pn1 = page.pendingNotifications.get(i);
	        	if(pn1 != null){
	        		if(pn1.deviceId.equals(camera.getSrcId())){
	        			if(pn1.type == notificationType){
	        				found = true;
	        				break;
	        			}	        			
	        		}
	        	}
	        }
	        
	        // clear the alert flag once no notification of this type is left for the camera
	        if(!found){
	        	if(notificationType == 0){
        			camera.setMotionAlert(false);
        			page.updateCameraViews();
				}else if(notificationType == 1){
        			camera.setSoundAlert(false);
        			page.updateCameraViews();
				}
	        }
            
        	MainTabletPage.onCameraRemoved(page, camera);
        }
    }
}
