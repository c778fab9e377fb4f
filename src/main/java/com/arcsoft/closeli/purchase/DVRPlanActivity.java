/*
 * Looks up the camera from the intent, shows its name and a loading status, then asks billing on a
 * worker thread and posts the answer to the main thread. PurchaseManager.checkStatus stores paid
 * or expired on the camera, and the posted step then reads it back.
 */
package com.arcsoft.closeli.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * The cloud-recording plan of the camera named by "com.arcsoft.closeli.src" (or "did"): whether
 * it is paid, as billing says, and the button to buy it. Billing takes no payments here, so
 * buying tells so and the plan stays unpaid.
 */
public class DVRPlanActivity extends Activity {
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvr_plan);
        String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        String did = getIntent().getStringExtra("com.arcsoft.closeli.did");
        // The src extra is tried first; did is used only when src is absent or names no known
        // camera.
        CameraInfo found = src == null ? null : CameraManager.getInstance().findHemuCamera(src);
        if (found == null && did != null) {
            found = CameraManager.getInstance().findHemuCamera(did);
        }
        // Final so the click listener and the thread can capture it; null when neither id matched.
        final CameraInfo camera = found;
        ((TextView) findViewById(R.id.dvr_plan_camera)).setText(camera == null ? "" : camera.getName());
        statusView = (TextView) findViewById(R.id.dvr_plan_status);
        statusView.setText(R.string.loading_message);
        findViewById(R.id.dvr_plan_buy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DeviceUtils2.showToast(DVRPlanActivity.this, getString(R.string.dvr_plan_no_payment));
            }
        });
        new Thread(new Runnable() {
            public void run() {
                // With no camera the result is -1, so billing is skipped and the failure text
                // shows.
                final int result = camera == null ? -1 : PurchaseManager.checkStatus(camera.getSrcId());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Testing result first means getDvrStatus only runs on a non-null camera,
                        // since a missing camera always yields -1.
                        statusView.setText(result < 0 ? R.string.dvr_get_plan_failed_short
                                : camera.getDvrStatus() == CameraInfo.DVR_ACTIVE ? R.string.dvr_plan_paid
                                : R.string.dvr_plan_unpaid);
                    }
                });
            }
        }).start();
    }
}
