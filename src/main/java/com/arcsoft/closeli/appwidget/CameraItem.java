/*
 * Wraps one CameraInfo for the configuration grid and paints its tile image from the camera's
 * state. A disconnected or standby camera gets an icon; otherwise the tile shows the thumbnail the
 * activity attached while loading, or a default picture.
 */
package com.arcsoft.closeli.appwidget;

import android.widget.ImageView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils2;

class CameraItem {

    final WidgetConfigActivity activity;
    private CameraInfo camera;
    private ImageView imageView;

    public CameraItem(WidgetConfigActivity activity, CameraInfo camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /**
     * Called from CameraGridAdapter.getView; the view reference is stored even when no image ends
     * up being set.
     */
    public void bindImage(ImageView imageView) {
    	this.imageView = imageView;
    	// Recomputes the tile width with the adapter's formula so that icons can be padded by a
    	// quarter of it on each side, e.g. a 510 px tile gets 127 px padding, leaving the centred
    	// icon about half the tile.
    	int width = -1;
        if(DeviceUtils2.isPhone(activity.getApplicationContext())){
        	//phone
        	int itemMarginLeft = activity.getResources().getDimensionPixelSize(R.dimen.widget_config_item_marginleft_phone);
        	int screenWidth = DeviceUtils2.getScreenWidth(activity.getApplicationContext());
        	width = screenWidth - itemMarginLeft*3;
        	width = width/2;
        }else{
        	int itemMarginLeft = activity.getResources().getDimensionPixelSize(R.dimen.widget_config_item_marginleft_tablet);
        	width = DeviceUtils2.getScreenWidth(activity.getApplicationContext()) - itemMarginLeft*3;
        	width = width/3;
        }
    	if(imageView != null && width > 0){
    		// Offline is tested before power state, so a camera that is both offline and off shows
    		// the disconnected icon.
    		if (!camera.isOnline()) {
    			this.imageView.setPadding(width/4, width/4, width/4, width/4);
    			this.imageView.setImageResource(getDisconnectedIcon());
    			this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (!camera.isOn()) {
            	this.imageView.setPadding(width/4, width/4, width/4, width/4);
            	this.imageView.setImageResource(getStandbyIcon());
            	this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
            	// A thumbnail fills and crops the square tile; without one, a centred default
            	// image is shown and no padding is applied.
            	if(camera.getThumbnail() != null){
            		this.imageView.setImageBitmap(camera.getThumbnail());
            		this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	}else{
            		this.imageView.setImageResource(R.drawable.closeli_camera_land);
            		this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            	}
                
            }
    		
    	}
    	
    }

    private int getStandbyIcon() {
    	
        return R.drawable.ico_grid_standby;
    }

    private int getDisconnectedIcon() {
        return R.drawable.ico_grid_disconnected;
    }

    public String getName() {
        return camera.getName();
    }

    public CameraInfo getCamera() {
        return camera;
    }

}
