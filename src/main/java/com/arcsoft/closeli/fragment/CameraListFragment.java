package com.arcsoft.closeli.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;

/**
 * The cameras as a list page: its CameraItems, one per camera, and the screen that shows it.
 */
public class CameraListFragment extends Fragment {
    /** The page's CameraItems in the order they are shown. */
    final ArrayList items = new ArrayList();
    Activity activity;
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }
}
