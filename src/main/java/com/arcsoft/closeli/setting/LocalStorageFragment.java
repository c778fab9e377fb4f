/*
 * Fragment form of the SD card status screen: it reads the source id from its arguments, fetches
 * the camera's profile on a background thread and posts the status text to the main thread. Close
 * returns a bundle holding only that source id through resultCallback instead of finishing an
 * activity.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.Profile;

/**
 * The camera's own storage (SD card) as the camera reports it; Close hands back nothing new.
 */
public class LocalStorageFragment extends BaseSettingFragment {
    /**
     * Public no-argument constructor that Android requires in order to recreate a fragment.
     */
    public LocalStorageFragment() {
    }

    LocalStorageFragment(ResultCallback resultCallback, FragmentActivity host) {
        super(resultCallback, host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_setting_local_storage, container, false);
        // Requires arguments carrying the source id; both the worker and Close use it.
        final String src = getArguments().getString("com.arcsoft.closeli.src");
        final TextView status = (TextView) view.findViewById(R.id.local_storage_tv_status);
        status.setText(R.string.connecting_message);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final Profile profile = PurchaseManager.getProfile(src, null);
                main.post(new Runnable() {
                    public void run() {
                        // A null profile shows the failure text, an empty storage string shows no
                        // SD card, and otherwise the camera's string is shown unchanged.
                        status.setText(profile == null ? getString(R.string.setting_profile_failed)
                                : TextUtils.isEmpty(profile.sLocalStorage) ? getString(R.string.setting_no_sd_card)
                                : profile.sLocalStorage);
                    }
                });
            }
        }).start();
        view.findViewById(R.id.local_storage_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle result = new Bundle();
                result.putString("com.arcsoft.closeli.src", src);
                // With no callback, Close does nothing at all.
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }
        });
        return view;
    }
}
