/*
 * Refreshes all camera widgets when the APPWIDGET_PROCESS action arrives. A background task
 * ensures a session and fetches every camera into the cameras field. The completion step then
 * hands that list to HomeScreenWidget.updateCameraWidgets.
 */
package com.arcsoft.closeli.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.ArrayList;

public class WidgetConfigReceiver extends BroadcastReceiver {
	Context context;
	ArrayList<CameraInfo> cameras;
	boolean loaded = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("WidgetConfigReceiver", String.format("Received action: %s", action));
		
		// The action is matched ignoring case; a null action or any other action is dropped before
		// any work starts.
		if (action == null || !action.equalsIgnoreCase("android.appwidget.action.APPWIDGET_PROCESS")) {
			return;
		}		
		// The context is kept in a field because the task's steps read it from here rather than
		// from the parameter.
		this.context = context;
		
        new AsyncTaskBase() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadCameras((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onCamerasLoaded((Void) result);
            }

            protected Void loadCameras(Void... params) {
            	
            	// The loaded flag prevents a new fetch until the previous list has been pushed to
            	// the widgets.
            	if (!loaded) {
	            
	                SessionManager.ensureSession(context);
					CameraManager.getInstance().fetchAllCameras();
					cameras = CameraManager.getInstance().getCameras();
					loaded = true;
            	}
                
                
                return null;
            }

            protected void onCamerasLoaded(Void result) {
            	
            	// A null or empty list leaves loaded true, so later runs on this receiver instance
            	// skip the fetch.
            	if (cameras != null && cameras.size() > 0 && loaded) {
                    HomeScreenWidget.updateCameraWidgets(context, cameras);
                    loaded = false;
                }
            	
            }
        }.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR, new Void[0]);
	}
}
