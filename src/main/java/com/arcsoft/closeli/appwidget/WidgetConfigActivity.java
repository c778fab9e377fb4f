/*
 * Lets the user pick which camera a home screen widget shows. onCreate checks the widget id from
 * the launch intent, then reads the stored login and loads the camera list in a background task,
 * attaching thumbnails. With exactly one camera it binds that camera and closes at once; otherwise
 * the adapter shows the cameras. A tap records selectedPosition, which the adapter reads to draw
 * the frame, and Done binds the selected camera through finishWithCamera.
 */
package com.arcsoft.closeli.appwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.common.BitmapLoader;

import java.util.ArrayList;

public class WidgetConfigActivity extends Activity {

    /**
     * This stays 0 when the intent has no extras, which equals
     * AppWidgetManager.INVALID_APPWIDGET_ID and ends the activity.
     */
    private int widgetId;

    ArrayList<CameraInfo> cameras;
    CameraGridAdapter adapter;
    /**
     * Holds an index into the adapter's list, or -1 for none; it is package-visible so
     * CameraGridAdapter can compare it for each tile.
     */
    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Phones are locked to portrait, while tablets follow the sensor within landscape.
		if (DeviceUtils2.isPhone(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
        setContentView(R.layout.widget_config);
        Logger.info("WidgetConfigActivity", " on WidgetConf ... ");
        // The cancel result is set first so that backing out, or any early finish below, reports
        // failure to the widget host; only finishWithCamera changes it to OK.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // The views must exist before loading starts, because the load callbacks write to the
        // adapter and the message label.
        initViews();
        startLoadingCameras();
    }

    private void initViews() {
        adapter = new CameraGridAdapter(this);
        GridView gridView = (GridView) findViewById(R.id.widget_config_new_gv_items);
        gridView.setAdapter(adapter);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setOnItemClickListener(itemClickListener);

        TextView doneButton = (TextView) findViewById(R.id.widget_config_new_btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With nothing selected, the tap is ignored and the screen stays open.
                if (selectedPosition != -1) {
                    CameraItem cameraItem = adapter.getCameraItem(selectedPosition);
                    if (cameraItem != null) {
                        finishWithCamera(cameraItem);
                    } else {
                        // Covers a null item; finish then closes the screen with the cancel
                        // result.
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            }
        });
    }

    private void startLoadingCameras() {
        SharedPrefs settings = SharedPrefs.open(
                getApplicationContext(), "GeneralInfo");
        // Both values come from the GeneralInfo preferences; an empty or missing one means the
        // user is not logged in.
        final String username = settings.getString("com.arcsoft.closeli.username", null);
        final String cloudToken = settings.getString("com.arcsoft.closeli.cloudtoken", null);

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(cloudToken)) {
            // The grid stays empty and no load starts, so the only way out is leaving the screen,
            // which keeps the cancel result.
            showMessage(getString(R.string.widget_notice_to_login, DeviceUtils2.getAppName(getApplicationContext())));
            return;
        }

        new AsyncTaskBase() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadCameras((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onCamerasLoaded((ArrayList<CameraItem>) result);
            }

            protected ArrayList<CameraItem> loadCameras(Void... params) {
                // Loads the cameras for the stored user, then reads the manager's list.
                CameraManager.getInstance().loadCameras(getApplicationContext(), username);
                ArrayList<CameraInfo> cameraList = CameraManager.getInstance().getCameras();
                ArrayList<CameraItem> items = null;
                if (cameraList != null && cameraList.size() > 0) {
                    items = new ArrayList<>();
                    Context context = getApplicationContext();
                    for (CameraInfo camera : cameraList) {
                        // Each thumbnail is loaded from the path DeviceUtils2 gives for the device
                        // id and stored on the CameraInfo, where CameraItem.bindImage reads it
                        // when drawing the tile.
                        camera.setThumbnail(BitmapLoader.load(context,
                                DeviceUtils2.getCameraThumbnail(context, camera.getDeviceId())));
                        items.add(new CameraItem(WidgetConfigActivity.this, camera));
                    }
                }

                // Returns null rather than an empty list when there are no cameras;
                // onCamerasLoaded relies on that to show the add-camera notice.
                return items;
            }

            protected void onCamerasLoaded(ArrayList<CameraItem> items) {
                if (items != null) {
                    // A single camera skips the grid: it is bound and the activity closes without
                    // any user input.
                    if (items.size() == 1) {
                        CameraItem cameraItem = items.get(0);
                        finishWithCamera(cameraItem);
                        finish();
                    } else {
                        // setItems already notifies the grid, so the tiles are drawn from here.
                        adapter.setItems(items);
                    }
                } else {
                    showMessage(getString(R.string.widget_notice_add_camera, DeviceUtils2.getAppName(getApplicationContext())));
                }
            }
        }.execute(new Void[0]);
    }

    private void showMessage(String message) {
        TextView noticeLabel = (TextView) findViewById(R.id.widget_config_tv_message);
        // The label starts out only on demand; callers reach it just when the grid will have no
        // content.
        noticeLabel.setVisibility(View.VISIBLE);
        noticeLabel.setText(message);
    }

    /**
     * When AppConfig.widgetSupported is false, nothing is written and the result stays as it was.
     * With widgets supported, it saves the widget-to-camera binding, redraws that widget, returns
     * OK with the id and schedules periodic refresh.
     */
    private void finishWithCamera(CameraItem cameraItem) {
        if (AppConfig.widgetSupported) {
            WidgetItem widgetData = WidgetItem.create(widgetId, cameraItem.getCamera(), System.currentTimeMillis());
            HomeScreenWidget.updateWidget(getApplicationContext(), widgetData, true);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            HomeScreenWidget.scheduleRefresh(getApplicationContext());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                new AsyncTaskBase() {

                    @Override
                    protected Object doInBackground(Object[] params) {
                        return loadCameras((Void[]) params);
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        onCamerasLoaded((ArrayList<CameraItem>) result);
                    }

                    protected ArrayList<CameraItem> loadCameras(Void... params) {
                        SessionManager.ensureSession(getApplicationContext());
                        CameraManager.getInstance().fetchAllCameras();
                        cameras = CameraManager.getInstance().getCameras();

                        ArrayList<CameraItem> items = null;
                        if (cameras != null && cameras.size() > 0) {
                            items = new ArrayList<>();
                            for (CameraInfo camera : cameras) {
                                items.add(new CameraItem(WidgetConfigActivity.this, camera));
                            }
                        }

                        return items;
                    }

                    protected void onCamerasLoaded(ArrayList<CameraItem> items) {
                        if (items != null) {
                            if (items.size() == 1) {
                                CameraItem cameraItem = items.get(0);
                                finishWithCamera(cameraItem);
                                finish();
                            } else {
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                                HomeScreenWidget.updateCameraWidgets(getApplicationContext(), cameras);
                            }
                        } else {
                            showMessage(getString(R.string.widget_notice_add_camera, DeviceUtils2.getAppName(getApplicationContext())));
                        }
                    }
                }.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Selection only moves the frame; nothing is saved until Done is pressed.
            selectedPosition = position;
            // Sends every visible tile through getView again, so the old frame hides and the new
            // one shows.
            adapter.notifyDataSetChanged();
        }
    };

}
