/*
 * Turns the fragment's shared items list into rows, one CameraItem per position. Each item creates
 * its view holder on first use and keeps it, so getView returns the same root view for that item
 * every time and never uses convertView. Each bind sizes the holder from the grid adapter's static
 * item dimensions and shows one of three states: standby, disconnected, or live with a thumbnail
 * or a loading indicator.
 */
package com.arcsoft.closeli.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.arcsoft.closeli.R;

class CameraListAdapter extends BaseAdapter {

	final CameraListFragment fragment;

	CameraListAdapter(CameraListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		// Reads the fragment's list live, so the count changes as soon as the fragment's items
		// change and notifying the adapter then redraws.
		return fragment.items.size();
	}

	public CameraItem getItemAt(int position) {
		// Casts each entry, so the list must hold only CameraItem objects or this throws
		// ClassCastException.
		return (CameraItem) fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item that moves in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraItem item = getItemAt(position);
		// The holder lives on the item rather than the recycled convertView, so a camera keeps its
		// own view across scrolling and list refreshes.
		if (item.holder == null) {
			item.holder = new CameraItemViewHolder(fragment.context);
		}
		
		item.holder.bind(position, CameraGridAdapter.itemWidth, CameraGridAdapter.itemHeight);
		item.holder.titleView.setText(item.camera.getName());
		// 摄像头是否处于打开状态
		boolean isOn = item.camera.isOn();
		// Power is checked before connectivity, so a camera that is both switched off and offline
		// shows the standby state, not the disconnected one.
		if (!isOn) {
			item.holder.statusIcon.setVisibility(View.VISIBLE);
			item.holder.statusIcon.setImageResource(getStandbyIconRes());
			item.holder.statusText.setVisibility(View.VISIBLE);
			item.holder.statusText.setText(R.string.camera_list_tips_off);
			item.holder.setThumbnail(null);
			item.holder.loadingView.setVisibility(View.GONE);
		} else {
			if (!item.camera.isOnline()) {
				item.holder.statusIcon.setVisibility(View.VISIBLE);
				item.holder.statusIcon.setImageResource(getDisconnectedIconRes());
				item.holder.statusText.setVisibility(View.VISIBLE);
				item.holder.statusText.setText(R.string.camera_list_tips_disconnect);
				item.holder.setThumbnail(null);
				item.holder.loadingView.setVisibility(View.GONE);
			} else {
				item.holder.statusIcon.setVisibility(View.GONE);
				item.holder.statusText.setVisibility(View.GONE);
				// Without a thumbnail the image is cleared and the loading view and placeholder
				// colour are shown; with one, the loading view's visibility is left as it was.
				if (item.camera.getThumbnail() != null) {
					item.holder.setThumbnail(item.camera.getThumbnail());
				}
				else {
					item.holder.thumbnailView.setImageBitmap(null);
					item.holder.loadingView.setVisibility(View.VISIBLE);
					item.holder.thumbnailView.setBackgroundColor(fragment.activity.getResources()
							.getColor(R.color.clr_camera_item_thumbnail_bg));
				}
			}
		}
		return item.holder.rootView;
	}


	
	private int getDisconnectedIconRes() {
		return R.drawable.ico_grid_disconnected;
	}

	private int getStandbyIconRes() {
		return R.drawable.ico_grid_standby;
	}
}
