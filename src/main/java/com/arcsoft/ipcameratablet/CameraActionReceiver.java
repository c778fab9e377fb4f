/*
 * Broadcast receiver for the tablet page that dispatches on the intent action, compared
 * case-insensitively, and applies each event to the page's camera list, views, notifications or
 * session. Cameras are looked up by source id through MainTabletPage.findCamera and edited in
 * place. The page is then refreshed through updateCameraViews or updateView. Preview results are
 * handed to the page's mainHandler, and failed login results may start another login through
 * AccountStore.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.service.ServiceFactory;
import com.arcsoft.closeli.utils.DevicePrefs;
import com.arcsoft.closeli.utils.DateTimeUtils;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

class CameraActionReceiver extends BroadcastReceiver {
	
	
	final MainTabletPage page;
	
	CameraActionReceiver(MainTabletPage page) {
		this.page = page;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    
	    // Intents without an action are ignored, which also keeps the action.equalsIgnoreCase
	    // calls below from running on null.
	    if (TextUtils.isEmpty(action)) {
	    	return;
	    }
	    
	    if ( action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceName") ){
	    	String srcId  = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
	    	String name = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.devicename");
	    	// A rename needs both extras, and an unknown id is ignored silently.
	    	if (srcId == null || name == null)   return;
	    	CameraInfo item = MainTabletPage.findCamera(page, srcId);
	    	if (item != null) {
	    		item.setName(name);

	    		page.updateCameraViews();
	    	}
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.GetDevicePreview")){
	    	boolean bSuccessful  = intent.getBooleanExtra("com.arcsoft.closeli.OperationResult", false);
	    	// Only successful preview results are forwarded, posted to mainHandler with the path,
	    	// id and thumbnail cache flag.
	    	if(bSuccessful){
	    		String localPath = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.path");
	    		String srcId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
	    		boolean thumbnailcache = intent.getBooleanExtra("com.arcsoft.closeli.thumbnailcache",false);
	    		page.mainHandler.post(new PreviewUpdateTask(this,localPath, srcId, thumbnailcache));
	    		
	    	}	    	
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.DeleteCamera")){ 
	    	String srcId  = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
	    	String name = intent.getStringExtra("com.arcsoft.closeli.devicename");	    	
	    	// Saved device prefs are dropped before the camera leaves the list. The toast, which
	    	// uses the name extra, is suppressed in quiet mode.
	    	DevicePrefs.remove(page.activity,srcId);
			MainTabletPage.removeCamera(page, srcId);
	    	if(!page.quietMode){
	    		DeviceUtils2.showToast(page.activity, String.format(page.getString(R.string.camera_removed_tips), name));
	    	}
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.AddCamera")){
	    	boolean bResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
			Logger.error("MainTabletPage", "Received broadcast to add new device, result=" + bResult);
	    	if(bResult){
		    	String srcId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
		    	String name = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.Title");
		    	String did = intent.getStringExtra("com.arcsoft.closeli.did");
		    	String feature = intent.getStringExtra("com.arcsoft.closeli.feature");
		    	int dvrServId = intent.getIntExtra("com.arcsoft.closeli.DvrServiceId", -1);
		    	String dvrServName = intent.getStringExtra("com.arcsoft.closeli.DvrServiceName");	
		    	int dvrStatus = intent.getIntExtra("com.arcsoft.closeli.DvrStatus", 0);
			    // For product types other than id 1, a non-empty id without the prefix form is
			    // rewritten, e.g. 123 becomes xxxxS_123, so that it matches the pattern checked
			    // below.
			    if(AppConfig.productType.getId() != 1){
					Logger.error("MainTabletPage", "Received broadcast to add new device, srcId="+srcId);
					Logger.error("MainTabletPage", "Received broadcast to add new device, not exist in p2p");
					if(!TextUtils.isEmpty(srcId)){
						if(!srcId.matches("\\w{4}+S_.*")){
							srcId = "xxxx"+"S_" + srcId;
						}
					}
					Logger.error("MainTabletPage", "Received broadcast to add new device, srcId changed:"+srcId);
				}
			    // Only ids of the form four word characters followed by S_ are added, and only
			    // when no camera with that id exists, so a repeated broadcast adds the camera
			    // once.
			    if(srcId.matches("\\w{4}+S_.*")){
			        CameraInfo existCamera = MainTabletPage.findCamera(page, srcId);
			        if(existCamera == null){
			        	Logger.debug("MainTabletPage", "TestStatus not exist!");
						CameraInfo item = new CameraInfo(page.userName, 1000);
				    	item.setSrcId(srcId);
						item.setDid(did);
						item.setDvrServiceId(dvrServId);
						item.setDvrServiceName(dvrServName);
						item.setDvrStatus(dvrStatus);
						item.setName(name);	
						item.setFeature(feature);
						ConcurrentHashMap<String, String> latestCameras = AccountStore.onlineDevices;
				        // A new camera counts as online at once only if AccountStore.onlineDevices
				        // already lists its id; otherwise it starts offline with its status
				        // pending.
				        if(latestCameras != null && latestCameras.containsKey(item.getSrcId())){
				        	item.setOnline(true);
				        }else{
				        	item.setOnline(false);
				        	item.setStatusPending(true);
				        }
				    	page.cameraList.add(item);

				    	// After adding, a firmware update check is started with the page's
				    	// updateCallback and the view is redrawn.
				    	NetworkUtils.checkCameraUpdate(item.getSrcId(), page.updateCallback);
						MainTabletPage.updateView(page, 0, 0);	
			        }
				}
		    }
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.logincompleted")){
	    	// Login results are ignored while the page is stopped.
	    	if(page.stopped){
	    		return;
	    	}
	    	int result = intent.getIntExtra("com.arcsoft.closeli.resultcode",-1);
			// Result -20 logs out and 0 counts as success. Any other code retries the login unless
			// the ignoreresult extra is set, and -2 resets the session before the retry.
			if(result == -20){
				page.logout();
			}else if(result == 0) {
				onLoginSucceeded();
			}else{
				boolean ignoreResult = intent.getBooleanExtra("com.arcsoft.closeli.ignoreresult", false);
				if(!ignoreResult){
					Logger.debug("MainTabletPage", "p2p login failed, try to relogin: " + result);
					if(result == -2){
						AccountStore.resetSession(
								page.activity, 
								ServiceFactory.getAccessToken());						
					}
					AccountStore.login(page.activity, ServiceFactory.getAccessToken(), page.token, page.userName, page.password, page.unifiedId);
				}else{
					Logger.debug("MainTabletPage", "ignore p2p login result: " + result);
				}
			}
			
	    	
	    }else if(action.equalsIgnoreCase("init.cameralist.completed")){
	    	page.cameraAdapter.notifyDataSetChanged();
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.close.activities")){
	    	page.closing = true;
	    	page.activity.finish();
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.UpdateCameraStubStatus")){
	    	String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
	    	int status = intent.getIntExtra("com.arcsoft.closeli.CameraStubStatus",-1);
	    	// A status update needs a non-empty id and a status of 0 or more; the -1 default marks
	    	// a missing extra.
	    	if( !TextUtils.isEmpty(srcId) && status >=0){
	    		MainTabletPage.updateCameraStubStatus(page, srcId, status);
	    	}
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.UpdateCameraFirmware")){

	    	String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
	    	if (!TextUtils.isEmpty(srcId)) {
	    		// Only the first matching camera that can upgrade and has an update is marked
	    		// updated, and the loop stops there.
	    		for (CameraHolder holder : page.cameraHolders) {
	    			if (holder.camera.getSrcId().equalsIgnoreCase(srcId)) {
	    				if (holder.camera.canUpgrade()) {
	    					if (holder.camera.hasUpdate()) {
					    		holder.camera.markFirmwareUpdated();
					    		break;
					    	}
	    				}
	    			}
	    		}
	    	}
	    	
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceTimeZone")){
	    	String srcId  = intent.getStringExtra("com.arcsoft.closeli.src");
	    	String timezone  = intent.getStringExtra("com.arcsoft.closeli.timezone");
	    	// Both extras are required; a missing id or timezone ends handling.
	    	if (srcId == null || timezone == null)   return;
	    	CameraInfo item = MainTabletPage.findCamera(page, srcId);
	    	if (item != null) {
	    		item.setTimeZone(timezone);
	    		page.timeZoneManager.updateTimeZone(item);
	    	}
	        // App-wide date formatting is reset to the broadcast time zone even when no camera
	        // matched the id, using the device's 24-hour setting.
	        DateTimeUtils.setup(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(timezone)),
	        		TimeZoneUtils.getDisplayName(page.activity, 
	        				TimeZoneUtils.getTimeZoneId(timezone)), DeviceUtils2.is24HourFormat(page.activity));
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.DeviceStatusChange")){
	    	int currentStatus = intent.getIntExtra("com.arcsoft.closeli.DeviceCurrentStatus", -1);
	    	// The -1 default means no status was sent. Views redraw only when the stored status
	    	// actually changes.
	    	if(currentStatus != -1){
		    	String srcId  = intent.getStringExtra("com.arcsoft.closeli.src");
		    	CameraInfo item = MainTabletPage.findCamera(page, srcId);
		    	if (item != null) {
		    		if(item.getDeviceStatus() != currentStatus){
		    			item.setDeviceStatus(currentStatus);
		    			page.updateCameraViews();
		    		}
		    	}
	    	}
	    }else if(action.equalsIgnoreCase("com.arcsoft.closeli.ReceivedNotification")){
	    	
	    	// Notifications are handled only while the app is not in the background.
	    	if(!NetworkUtils.isInBackground()){
	    		String title = intent.getStringExtra("com.arcsoft.closeli.NotificationTitle");
		    	String deviceId = intent.getStringExtra("com.arcsoft.closeli.NotificationDeviceId");
		    	if(title != null && !"".equals(title)){
		    	    int type = -1;
		    		// The title is matched against the localized string or the English text,
		    		// giving type 0 for motion and 1 for sound; any other title is dropped.
		    		if(title.equalsIgnoreCase(page.activity.getString(R.string.motion_detect)) || title.equalsIgnoreCase("Motion detection")){
		    			type = 0;
		    		}else if(title.equalsIgnoreCase(page.activity.getString(R.string.audio_detect)) || title.equalsIgnoreCase("Sound detection")){
		    			type = 1;
		    		}
		    		
		    		if(type == 0 || type == 1){	    
		    			PendingNotification pn = new PendingNotification(page);
		    	    	pn.type = type;
		    	    	pn.title = title;
		    	    	pn.deviceId = deviceId;
		    	    	// The notification is stored and persisted even when deviceId matches no
		    	    	// camera; only the alert flag below needs the camera.
		    	    	page.pendingNotifications.add(pn);
		    	    	page.persistPendingNotifications();
			    		CameraInfo item = MainTabletPage.findCamera(page, deviceId);
				    	if (item != null) {
				    		boolean bChanged = false;
				    		if(type == 0){
				    			if(!item.hasMotionAlert()){
				    				item.setMotionAlert(true);
				    				bChanged = true;
				    			}
				    		}else if(type == 1){
				    			if(!item.hasSoundAlert()){
				    				item.setSoundAlert(true);
				    				bChanged = true;
				    			}
				    		}
				    		// Views are redrawn only when an alert flag was newly set, so repeated
				    		// alerts of one type cause no redraw.
				    		if(bChanged){
				    			page.updateCameraViews();
				    		}
				    	}
		    		}		    		
		    	}		    
	    	}
	    }else if("com.arcsoft.closeli.InvalidToken".equalsIgnoreCase(action)){
	    	// An invalid token logs out, the same as result -20 in the login branch.
	    	page.logout();
	    }else if("com.arcsoft.closeli.RefreshCamearList".equalsIgnoreCase(action)){
	    	// The page's cameras are replaced with CameraManager's current list before redrawing.
	    	page.setCameras(CameraManager.getInstance().getCameras());
	    	page.updateCameraViews();
	    }
	}
	
	private void onLoginSucceeded(){
	}
	
	
	
}
