/*
 * Receives peer connect and disconnect callbacks and XMPP events for the tablet page and turns
 * them into camera state changes. Much of the work is posted to the page's timerHandler as small
 * Runnable tasks, which reach the page through this object's page field. Other updates run
 * directly on the calling thread: they edit CameraInfo items and call updateCameraViews or
 * reloadCameraList.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppUpdateResponse;

class CameraEventListener implements PeerListener {

	final MainTabletPage page;

	CameraEventListener(MainTabletPage page) {
		this.page = page;
	}

    @Override
    public synchronized void onPeerConnected(String deviceId) {
    	// Ids that are not four word characters followed by S_ (abcdS_1 would match) are logged as
    	// self online. Removing message 9 before resending keeps only one pending, so repeated
    	// events push it back by 5000 ms.
    	if(!deviceId.matches("\\w{4}+S_.*")){
    		Logger.debug("MainTabletPage", "received self online message");
    		page.timerHandler.removeMessages(9);
    		page.timerHandler.sendEmptyMessageDelayed(9, 5000);
    		return;
    	}
        page.timerHandler.post(new CameraOnlineTask(this, deviceId));
    }

    @Override
    public synchronized void onPeerDisconnected(String deviceId) {
        final String srcId = deviceId;
            // The offline task is queued, while the listener call, list reload and notification
            // refresh below run right away on the calling thread.
            page.timerHandler.post(new CameraOfflineTask(this, srcId));

            if (page.cameraListener != null) {
                page.cameraListener.onCameraOffline(srcId);
            }
            Logger.debug("MainTabletPage", "process delete message because camera is now offline");
            page.reloadCameraList();
            if(AppConfig.xmppEnabled){
        		page.refreshNotifications();
        	}
    }

	@Override
	public void onEvent(EventType what, Object msg) {		
		// Add events are dropped while the page is stopped.
		if (what == EventType.AddNewCamera && !page.stopped) {
			final String srcId = String.valueOf(msg);
			page.timerHandler.post(new XmppAddCameraTask(this, srcId));
		} else if (what == EventType.DeleteCamera) {
			Logger.debug("MainTabletPage", "process delete message sent by xmpp");
			page.reloadCameraList();
		} else if (what == EventType.ChangePassword) {
			page.logout();
		} else if (what == EventType.DvrExpired || what == EventType.DvrUpgrade){
			final String srcId = String.valueOf(msg);
			// DVR expiry and upgrade events reuse the add path: AddCameraTask reloads the list
			// only if the camera is not yet known.
			page.timerHandler.post(new AddCameraTask(this, srcId));
	    }else if(what == EventType.CameraMessage){
	    	if(msg instanceof XmppResponse){
				XmppResponse response = (XmppResponse)msg;
				// Message type 4097 is the only response type handled; it is cast to
				// XmppUpdateResponse, and the branches below act on its code.
				if(response.getMessageType() == 4097){
					Logger.debug("TestUpdate", "received update message in main");
					XmppUpdateResponse updateResponse = (XmppUpdateResponse)msg;
					if(updateResponse.getCode() == 0){
						CameraInfo item = MainTabletPage.findCamera(page, updateResponse.getSrcId());
						if (item != null) {
				        	Logger.debug("MainTabletPage", String.format("item=[%s], response=[%s]", item.getSrcId(), updateResponse.getSrcId()));
				        	Logger.debug("TestUpdate", "set XmppUpdateResponse to: " + item.getName());
				        	item.setUpdateResponse(updateResponse);
				        	
							page.updateCameraViews();
						}
					}else if(updateResponse.getCode() == -1073741566){
						CameraInfo item = MainTabletPage.findCamera(page, updateResponse.getSrcId());
						if(item != null){
							item.resetUpdateState();
							item.setDeviceStatus(5);
							page.updateCameraViews();
						}
						page.reloadCameraList();
					} else if (updateResponse.getCode() == -1073741564) {
						CameraInfo item = MainTabletPage.findCamera(page, updateResponse.getSrcId());
						if(item != null){
							item.markExpiredAfterUpgrade();
							page.updateCameraViews();
						}			
						page.reloadCameraList();
					} else if (updateResponse.getCode() == -1) {
						CameraInfo item = MainTabletPage.findCamera(page, updateResponse.getSrcId());
						// For code -1 nothing happens when the camera is missing or its service
						// has expired.
						if(item != null && !item.isServiceExpired()){	
							page.reloadCameraList();
							item.resetUpdateState();
							page.updateCameraViews();
						}
					}
				}
	    	}else if(msg instanceof XmppMessage){
	    		XmppMessage xMsg = (XmppMessage)msg;
	    		if(xMsg.getCommand() == 4098){
	    			XmppCameraMessage theMsg = (XmppCameraMessage)msg;
	    			for (CameraHolder holder : page.cameraHolders) {
	    				if (holder.camera.getSrcId().equalsIgnoreCase(theMsg.getSrc())){
		    				if(!holder.camera.isServiceExpired() && !holder.camera.isUpdatingFirmware()){
		    					// The value is parsed from its string form, so a non-numeric value
		    					// throws NumberFormatException.
		    					int stubStatus = Integer.parseInt(String.valueOf(theMsg.getValue()));
		    					// Status 0 sets a DVR stub camera to device status 1, reloads the
		    					// list and rechecks updates. Status 1 reloads only for non-stub
		    					// cameras. Expired or updating cameras are left alone.
		    					if(stubStatus == 0){
		    						if(holder.camera.isDvrStub()){
			    						holder.camera.setDeviceStatus(1);
			    					}
		    						page.reloadCameraList();
		    						NetworkUtils.checkCameraUpdate(theMsg.getSrc(), page.updateCallback);
		    					}else if(stubStatus == 1){
		    						if(!holder.camera.isDvrStub()){
		    							page.reloadCameraList();
				    				}
		    					}
		    					
		    				}
	    				}	    				    			
	    			}
	    		}else if(xMsg.getCommand() == 1816){
	    			XmppCameraMessage theMsg = (XmppCameraMessage)msg;
	    			CameraInfo item = MainTabletPage.findCamera(page, theMsg.getSrc());
	    			if(item != null){
	    				int status = Integer.parseInt(String.valueOf(theMsg.getValue()));
	    				if(status != item.getDeviceStatus()){
		    				item.setDeviceStatus(status);
		    				page.updateCameraViews();
		    			}
						// The camera listener is told online only for status 1; any other value is
						// reported as offline.
						if(status == 1){
							page.cameraListener.onCameraOnline(item, item.getPeerId());
						}else{
							page.cameraListener.onCameraOffline(item.getSrcId());
						}
	    			}
	    		}else if(xMsg.getCommand() == 1813){
	    			final XmppCameraMessage theMsg = (XmppCameraMessage)msg;
	    			final int stubStatus = Integer.parseInt(String.valueOf(theMsg.getValue()));
	    			page.timerHandler.post(new StubStatusTask(this, theMsg, stubStatus));
	    			
	    		}
	    	}
	    }
    }

    @Override
    public void onMessage(final String targetId, final int messageId, final Object params) {
        // Only message id 1813 is handled; other ids are ignored.
        if (messageId == 1813) {
        	page.timerHandler.post(new CameraResponseTask(this, targetId, params));
        }
    }

}
