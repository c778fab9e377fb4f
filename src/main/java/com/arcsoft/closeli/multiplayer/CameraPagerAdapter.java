/*
 * Builds one pager page per CameraInfo held in cameras. Each page the pager instantiates for a
 * camera that is online and on opens a CameraDevice into the page's image view, and that stream is
 * kept in streams under the page view. destroyItem closes the stream of the page being removed,
 * and release closes them all. setCameras calls release before it swaps the list, so the old
 * streams are closed before any page of the new list is built. The page view is also the object
 * handed back to the pager, which isViewFromObject compares by identity.
 */
package com.arcsoft.closeli.multiplayer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.CameraDevice;
import com.arcsoft.closeli.DeviceBase;
import com.arcsoft.closeli.DeviceEventListener;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.widget.draggableviewpager.DraggableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per camera of the multi-camera view: the camera's live picture while its page is
 * made (the pager keeps the shown page and its neighbours), or why there is none (offline,
 * turned off). Streams end when their page goes and on release.
 */
public class CameraPagerAdapter extends PagerAdapter {
    private final Context context;
    private final DraggableViewPager pager;
    private final List<CameraInfo> cameras = new ArrayList<>();
    private final Map<View, CameraDevice> streams = new HashMap<>();

    public CameraPagerAdapter(Context context, DraggableViewPager pager) {
        this.context = context;
        this.pager = pager;
    }

    public void setCameras(List<CameraInfo> list) {
        // Closes and forgets every open stream first; when the pager later destroys the old pages,
        // destroyItem finds no stream for them and only removes their views.
        release();
        cameras.clear();
        // A null list leaves the adapter with zero pages.
        if (list != null) {
            cameras.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CameraInfo> getCameraList() {
        return cameras;
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CameraInfo camera = cameras.get(position);
        // Inflated with the pager as parent but not attached; container.addView attaches it below.
        View page = LayoutInflater.from(context).inflate(R.layout.multi_player_page, pager, false);
        ((TextView) page.findViewById(R.id.multi_player_page_tv_name)).setText(camera.getName());
        final TextView status = (TextView) page.findViewById(R.id.multi_player_page_tv_status);
        // Offline is checked first: a camera both offline and turned off shows
        // multi_player_offline, and neither case makes a stream.
        if (!camera.isOnline() || !camera.isOn()) {
            status.setText(!camera.isOnline() ? R.string.multi_player_offline : R.string.multi_player_off);
            status.setVisibility(View.VISIBLE);
        } else {
            final CameraDevice stream = new CameraDevice(context, camera);
            stream.addListener(new DeviceEventListener() {
                @Override
                public void onPrepared(DeviceBase device) {
                    // Playback starts only after the stream reports it is prepared.
                    stream.play();
                }

                @Override
                public void onError(DeviceBase device, int state, int what) {
                    // The failed stream keeps its map entry, so it is still closed when its page
                    // goes or on release.
                    status.setText(R.string.multi_player_offline);
                    status.setVisibility(View.VISIBLE);
                }
            });
            stream.open((ImageView) page.findViewById(R.id.multi_player_page_iv_video));
            // Keyed by the page because destroyItem receives the page as its object and must find
            // the stream from it.
            streams.put(page, stream);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        CameraDevice stream = streams.remove(page);
        if (stream != null) {
            stream.close();
        }
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Ends every stream. */
    public void release() {
        for (CameraDevice stream : streams.values()) {
            stream.close();
        }
        streams.clear();
    }
}
