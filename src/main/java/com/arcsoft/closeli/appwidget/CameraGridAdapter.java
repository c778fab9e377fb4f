/*
 * Feeds the widget configuration grid with camera tiles. The activity hands a list to setItems,
 * and getView builds one tile per item, showing the selection frame only on the tile whose
 * position equals the activity's selectedPosition. Tiles are sized from the screen width, two per
 * row on phones and three on tablets.
 */
package com.arcsoft.closeli.appwidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.ArrayList;

class CameraGridAdapter extends BaseAdapter {

    final WidgetConfigActivity activity;
    /**
     * The adapter owns this list, and setItems replaces its contents rather than keeping the
     * caller's list.
     */
    private ArrayList<CameraItem> items = new ArrayList<CameraItem>();

    CameraGridAdapter(WidgetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getCameraItem(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CameraItem getCameraItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift whenever setItems replaces the list.
        return position;
    }

    public void setItems(ArrayList<CameraItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        CameraItem item = getCameraItem(position);
        if (item != null) {
            // Each call inflates a new tile from the layout, so the image, name and frame state
            // are set from scratch every time.
            itemView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.widget_config_camera_new_item, null);
            
            ImageView imageView = (ImageView) itemView.findViewById(R.id.widget_config_camera_new_item_iv);
            item.bindImage(imageView);
            TextView nameLabel = (TextView) itemView.findViewById(R.id.widget_config_camera_new_item_tv_name);
            nameLabel.setText(item.getName());
            
            /**
             * 单独设置item的大小 
             */
            ViewGroup.LayoutParams vgp = imageView.getLayoutParams();
            // On a phone, three margins are subtracted from the screen width and the rest is
            // halved, e.g. 1080 px with a 20 px margin gives (1080 - 60) / 2 = 510 px; a tablet
            // divides by three instead. CameraItem.bindImage repeats this formula to size its icon
            // padding, so the two must change together.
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
            // A non-positive width, from margins wider than the screen, leaves the layout's own
            // size in place.
            if(width > 0){
            	vgp.width = width;
            	vgp.height = width;
            	imageView.setLayoutParams(vgp);
            }
            
            
            View selectedFrame = itemView.findViewById(R.id.widget_config_camera_new_item_ll_selected);
            
            // The -1 check keeps every frame hidden until the user taps a tile.
            if (activity.selectedPosition != -1 && activity.selectedPosition == position) {
                selectedFrame.setVisibility(View.VISIBLE);
            } else {
                selectedFrame.setVisibility(View.GONE);
            }
            
        }
        return itemView;
    }

}
