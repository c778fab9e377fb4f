/*
 * Shows the settings screen for one camera found on the local network. It has a live preview on a
 * SurfaceView, toggles for night vision, slow shutter, motion detection, audio detection and
 * day/night, a time zone row and a rename dialog. Most controls build a DeviceConfigurator aimed
 * at the camera named by src and ipAddress on DeviceScanner.PORT. Replies come back as broadcasts,
 * which the receiver checks against src and turns into Messages for the handler; the handler
 * updates views on the main thread. The preview is connected in surfaceCreated through a
 * DeviceConnector and is released in onStop or when status 0 is reported.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DeviceBase;
import com.arcsoft.closeli.DeviceConnector;
import com.arcsoft.closeli.DeviceEventListener;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.PlayerSource;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.VideoPlayerCallback;
import com.arcsoft.closeli.setting.SetTimeZoneActivity;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.NameInputFilter;
import com.arcsoft.closeli.utils.TimeZoneUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DeviceSettingActivity extends BaseActivity implements android.view.SurfaceHolder.Callback, DeviceEventListener
{

    private SurfaceView surfaceView;
    private ProgressBar videoProgress;
    private ToggleButton nightVisionToggle;
    private ToggleButton slowShutterToggle;
    private ToggleButton audioDetectToggle;
    private ToggleButton dayNightToggle;
    private android.app.AlertDialog renameDialog;
    /**
     * Holder handed to the player as its display once the connector delivers one.
     */
    SurfaceHolder surfaceHolder;
    /**
     * Player attached to the preview; null until a connector delivers it, and set back to null in
     * onStop or when status 0 arrives.
     */
    DeviceBase device;
    /**
     * At most one progress dialog exists at a time, because showProgress dismisses any earlier one
     * before creating a new one.
     */
    private ProgressDialog progressDialog;
    TextView nameView;
    String title;
    /**
     * Text typed in the rename dialog, kept trimmed; it is reset to title each time the dialog
     * opens, so confirming without typing resends the current name.
     */
    String newName;
    /**
     * Source the player opens; when it is null no preview connection is made and the spinner stays
     * hidden.
     */
    String path;
    /**
     * Camera identifier sent with every request and compared, ignoring case, with the src extra of
     * each incoming reply.
     */
    String src;
    ToggleButton motionDetectToggle;
    String ipAddress;
    boolean pending = false;
    /**
     * Message codes that the receiver posts to the handler, one switch case per code.
     */
    private final int setNameOk = 4;
    private final int setNameFailed = 5;
    private final int setMotionOk = 6;
    private final int setMotionFailed = 7;
    private final int getMotionOk = 8;
    private final int getMotionFailed = 9;
    private final int timeZoneOk = 10;
    private final int renameError = 11;

    /**
     * Turns configuration reply broadcasts into handler messages. For the get/set motion and
     * rename replies, a message counts as success only when the reply's src matches this screen's
     * src and ConfigResult is true; any other case posts the failure code instead.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.arcsoft.closeli.GetMotionDetect")) {
                String src = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
                boolean configResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
                boolean motionDetectStatus = intent.getBooleanExtra("com.arcsoft.closeli.MotionDetectStatus", false);
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(DeviceSettingActivity.this.src) && configResult) {
                    msg.what = getMotionOk;
                } else {
                    msg.what = getMotionFailed;
                }
                // The reported motion status travels in arg1 as 1 or 0 whether or not the reply
                // succeeded, because the failure case also reads it.
                msg.arg1 = motionDetectStatus ? 1 : 0;
                handler.sendMessage(msg);
            } else if (action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceName")) {
                String src = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
                boolean configResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
                String deviceName = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.devicename");
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(DeviceSettingActivity.this.src) && configResult) {
                    msg.what = setNameOk;
                } else {
                    msg.what = setNameFailed;
                }
                // The name comes from the reply rather than from newName, so the label shows what
                // the camera reports.
                msg.obj = deviceName;
                handler.sendMessage(msg);
            } else if (action.equalsIgnoreCase("com.arcsoft.closeli.SetMotionDetect")) {
                String src = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
                boolean configResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
                boolean motionDetectStatus = intent.getBooleanExtra("com.arcsoft.closeli.MotionDetectStatus", false);
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(DeviceSettingActivity.this.src) && configResult) {
                    msg.what = setMotionOk;
                } else {
                    msg.what = setMotionFailed;
                }
                msg.arg1 = motionDetectStatus ? 1 : 0;
                handler.sendMessage(msg);
            } else if (action.equals("com.arcsoft.closeli.GetDeviceTimeZone")) {
                String szSRC = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
                String szTimeZone = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.timezone");
                // A time zone reply is forwarded only when it is for this camera and carries a
                // zone; otherwise it is dropped with no message.
                if (null != szSRC && szSRC.equalsIgnoreCase(DeviceSettingActivity.this.src) && null != szTimeZone) {
                    Message msg = new Message();
                    msg.obj = new String[]{szSRC, szTimeZone};
                    msg.what = timeZoneOk;
                    handler.sendMessage(msg);
                }
            } else if (action.equals("com.arcsoft.closeli.SetVoiceAlarm")) {
                // The voice alarm reply is handled here directly. When it fails, the toggle is
                // flipped back, because its click already changed the checked state before the
                // request was sent.
                dismissProgress();
                if (!intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false)) {
                    audioDetectToggle.setChecked(!audioDetectToggle.isChecked());
                }
            } else if (action.equals("com.arcsoft.closeli.SetDeviceTimeZone")) {
                String szSRC = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
                // After a set-time-zone reply for this camera, the zone is queried again so that
                // the GetDeviceTimeZone branch refreshes the label.
                if (null != szSRC && szSRC.equalsIgnoreCase(DeviceSettingActivity.this.src)) {
                    DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                    config.getTimeZone(szSRC, ipAddress, DeviceScanner.PORT);
                }
            }

        }

    };

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity, and the view updates below run there.
     */
    Handler handler = new Handler()
            {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case setNameOk:
                dismissProgress();
                // The title is updated too, so a later rename dialog starts from the new name.
                String newName = (String) msg.obj;
                if (nameView != null)
                {
                    title = newName;
                }
                nameView.setText(newName);
                break;
            case setNameFailed:
                dismissProgress();
                DeviceUtils2.showToast(DeviceSettingActivity.this,
                        getResources().getString(R.string.rename_failed));
                break;
            // arg1 carries the status the camera reported; the toggle is set to it, and the toast
            // matches the new state.
            case setMotionOk:
                dismissProgress();
                boolean enable = msg.arg1 == 1;
                motionDetectToggle.setChecked(enable);
                    if (enable) {
                        DeviceUtils2.showToast(DeviceSettingActivity.this,
                                getResources().getString(R.string.motion_detect_opened));
                    } else {
                        DeviceUtils2.showToast(DeviceSettingActivity.this,
                                getResources().getString(R.string.motion_detect_closed));
                    }
                break;
            case setMotionFailed:
                dismissProgress();
                // On failure the toggle shows the opposite of arg1. When arg1 is 1, the toggle is
                // unchecked and the toast says opening failed; when arg1 is 0, it is checked and
                // the toast says closing failed.
                boolean result = msg.arg1 == 1;
                motionDetectToggle.setChecked(!result);
                if (result) {
                    DeviceUtils2.showToast(DeviceSettingActivity.this,
                            getResources().getString(R.string.open_motion_detect_failed));
                } else {
                    DeviceUtils2.showToast(DeviceSettingActivity.this,
                            getResources().getString(R.string.close_motion_detect_failed));
                }
                break;
            // This reply answers loadSettings, so it also closes the progress dialog that
            // loadSettings opened.
            case getMotionOk:
                dismissProgress();
                if (motionDetectToggle != null) {
                    motionDetectToggle.setChecked(msg.arg1 == 1);
                }
                break;
            case getMotionFailed:
                dismissProgress();
                DeviceUtils2.showToast(DeviceSettingActivity.this,
                        getResources().getString(R.string.update_motion_detect_failed));
                break;
            case timeZoneOk:
                // obj holds {src, zone id} as packed by the receiver; the src is compared again
                // before the label is touched.
                final String[] obj = (String[]) msg.obj;
                if (obj != null && obj.length == 2 && obj[0] != null && obj[1] != null) {
                    if (obj[0].equalsIgnoreCase(src)) {
                        ((TextView)findViewById(R.id.device_setting_tv_tz_details)).setTag(obj[1]);
                        // The raw zone id is first stored as the label's tag so it can be handed
                        // to SetTimeZoneActivity. Its display name is then looked up off the main
                        // thread and written in onPostExecute, falling back to the raw id when the
                        // lookup returns an empty name.
                        AsyncTaskBase asyncTask = new AsyncTaskBase() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                return loadZoneName((Void[]) params);
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                showZoneName((String) result);
                            }

                            protected String loadZoneName(Void... params) {
                                return TimeZoneUtils.getDisplayName(DeviceSettingActivity.this,obj[1]);
                            }

                            protected void showZoneName(String name) {
                                ((TextView)findViewById(R.id.device_setting_tv_tz_details)).setText(
                                        TextUtils.isEmpty(name)?obj[1]:name);
                            }
                        };
                        asyncTask.execute(new Void[0]);
                    }
                }
                break;
            case renameError:
                DeviceUtils2.showToast(DeviceSettingActivity.this, getResources().getString(R.string.rename_failed));
                break;
            default:
            }
        }
    };
    /**
     * Must run after onCreate has read the intent extras, because the spinner's visibility and the
     * name label depend on path and title.
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.device_setting_surface_view);
        surfaceView.setVisibility(View.VISIBLE);

        surfaceHolder = surfaceView.getHolder();
        // Registering this activity as the callback is what starts the preview, via
        // surfaceCreated.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(DeviceUtils2.getPixelFormat());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        videoProgress = (ProgressBar) findViewById(R.id.device_setting_video_progress);
        if (null == path)
        {
            videoProgress.setVisibility(View.GONE);
        }

        nameView = (TextView) findViewById(R.id.device_setting_name);
        nameView.setText(title);

        ((ImageButton) findViewById(R.id.device_setting_name_edit)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showRenameDialog();
            }
        });

        View backLogo = findViewById(R.id.setting_back_logo);
        backLogo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                DeviceSettingActivity.this.finish();
            }
        });

        nightVisionToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_night_vision);
        nightVisionToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // While the preview spinner is visible, the click sends nothing; no progress
                // dialog is shown and no reply is handled for this setting.
                if (View.VISIBLE == videoProgress.getVisibility()) {
                    return;
                }
                boolean bNightVision = ((ToggleButton) view).isChecked();
                DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                config.setNightVision(src, ipAddress, DeviceScanner.PORT, bNightVision);
            }
        });

        slowShutterToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_slow_shutter);
        slowShutterToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (View.VISIBLE == videoProgress.getVisibility()) {
                    return;
                }
                boolean bSlowShutter = ((ToggleButton) view).isChecked();
                DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                config.setSlowShutter(src, ipAddress, DeviceScanner.PORT, bSlowShutter);
            }
        });

        // The time zone row appears only when AppConfig.timeZoneSupported is set. The details
        // label's tag starts as "" and is replaced by the camera's zone id once a reply arrives;
        // that tag is passed as the current zone when the row is clicked.
        if (AppConfig.timeZoneSupported) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.device_setting_ll_timezone);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceSettingActivity.this, SetTimeZoneActivity.class);
                    intent.putExtra("com.arcsoft.closeli.src", src);
                    intent.putExtra("com.arcsoft.closeli.IpAddress", ipAddress);
                    intent.putExtra("com.arcsoft.closeli.bLocalSetting", true);
                    intent.putExtra("com.arcsoft.closeli.timezone", (String) ((TextView)findViewById(R.id.device_setting_tv_tz_details)).getTag());
                    DeviceSettingActivity.this.startActivity(intent);
                }
            });
            ((TextView)findViewById(R.id.device_setting_tv_tz_details)).setTag("");
        } else {
            findViewById(R.id.device_setting_ll_timezone).setVisibility(View.GONE);
        }

        motionDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_motion_detect);
        motionDetectToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click has already flipped the toggle, so its checked state is the requested
                // value; the handler corrects the toggle when the reply arrives.
                boolean bNeedEnableMotionDetect = ((ToggleButton) view).isChecked();
                showProgress();
                DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                config.setMotionDetect(src, ipAddress, DeviceScanner.PORT, bNeedEnableMotionDetect);
            }

        });

        // Row clicks go through performClick, so the same toggle listener and request run as for a
        // direct tap.
        findViewById(R.id.device_setting_ll_motion_detect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                motionDetectToggle.performClick();
            }
        });

        audioDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_audio_detect);
        audioDetectToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean bNeedEnableAudioDetect = ((ToggleButton) view).isChecked();
                showProgress();
                DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                // Unlike night vision and slow shutter, this request is not blocked while the
                // preview spinner is visible; the SetVoiceAlarm reply closes the progress dialog.
                config.setVoiceAlarmConfiguration(src, ipAddress, DeviceScanner.PORT,bNeedEnableAudioDetect,0);
            }

        });

        findViewById(R.id.device_setting_ll_audio_detect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audioDetectToggle.performClick();
            }
        });
        // setOnClickListener makes the row clickable, so this call must come after it to switch
        // row clicks off, leaving only the toggle itself active.
        findViewById(R.id.device_setting_ll_audio_detect).setClickable(false);

        dayNightToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_day_night);
        dayNightToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean isChecked = ((ToggleButton) view).isChecked();
                DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                // Sent without a progress dialog, and no reply for it is handled here.
                config.setDayNight(src, ipAddress, DeviceScanner.PORT, isChecked);
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_setting);
        super.onCreate(savedInstanceState);
        // Extras are read before initViews and loadSettings, which use title, path, src and
        // ipAddress.
        title = (String) this.getIntent().getCharSequenceExtra("com.arcsoft.closeli.Title");
        path = this.getIntent().getStringExtra("com.arcsoft.closeli.path");
        src = this.getIntent().getStringExtra("com.arcsoft.closeli.src");
        ipAddress = this.getIntent().getStringExtra("com.arcsoft.closeli.IpAddress");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.arcsoft.closeli.GetMotionDetect");
        filter.addAction("com.arcsoft.closeli.SetDeviceName");
        filter.addAction("com.arcsoft.closeli.SetMotionDetect");
        filter.addAction("com.arcsoft.closeli.GetDeviceTimeZone");
        filter.addAction("com.arcsoft.closeli.SetDeviceTimeZone");
        filter.addAction("com.arcsoft.closeli.SetVoiceAlarm");
        // Registered before loadSettings sends its queries, so their replies can reach the
        // receiver.
        registerReceiver(receiver, filter);
        initViews();
        loadSettings();
    }

    @Override
    public void onResume() {
        AppConfig.isInBackground = false;
        super.onResume();
    }

    @Override
    public void onStop()
    {
        // The preview connects again when the surface is made on return.
        if (connector != null) {
            connector.cancel();
            connector = null;
        }
        if (null != device)
        {
            // The display is detached before the player is released; the field is cleared so later
            // callbacks see no player.
            device.setDisplay(null);
            device.release();
            device = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate; the progress dialog and any pending connection
        // are dropped as well.
        unregisterReceiver(receiver);
        dismissProgress();
        if (connector != null) {
            connector.cancel();
            connector = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the motion and time zone queries, then shows the progress dialog. Only the motion
     * reply, success or failure, closes it; the time zone reply leaves it alone.
     */
    private void loadSettings()
    {
        DeviceConfigurator config = new DeviceConfigurator(this);
        config.getMotionDetect(src, ipAddress, DeviceScanner.PORT);
        config.getTimeZone(src, ipAddress, DeviceScanner.PORT);
        showProgress();
    }

    final void showRenameDialog()
    {
        newName = title;
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View inTextV = factory.inflate(R.layout.rename_view, null);
        final EditText nameInputView = (EditText) inTextV.findViewById(R.id.renameview_te_name);
        nameInputView.setText(title);
        nameInputView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Limits the name to 50, with the warning text formatted from the same number.
                NameInputFilter.limitLength(DeviceSettingActivity.this, editable, nameInputView, String.format(
                        getString(R.string.limited_name_length),
                        50),
                        50);
                // Formatting with "%s" copies the Editable into a String, which is then trimmed,
                // so a name of only spaces becomes "".
                newName = String.format("%s", editable);
                newName = newName.trim();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // On SDK levels below HONEYCOMB, the inflated view gets a white background.
        if (DeviceUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            inTextV.setBackgroundColor(getResources().getColor(R.color.clr_white));
        }
        renameDialog = DialogFactory.createBuilder(DeviceSettingActivity.this)
                .setTitle(getResources().getString(R.string.rename))
                .setView(inTextV)
                .setPositiveButton(getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Null, empty (after trimming) and multi-line names are refused
                                // with a toast and no request is sent.
                                if (newName != null && !"".equals(newName) && !newName.contains("\n")) {
                                    try {
                                        // The check counts UTF-8 bytes, not characters: for
                                        // example, 20 characters that each take 3 bytes count as
                                        // 60 bytes against DeviceNameData.LENGTH.
                                        if (newName.getBytes("UTF-8").length >= DeviceNameData.LENGTH) {
                                            DeviceUtils2.showLongToast(DeviceSettingActivity.this,
                                                    String.format(getResources().getString(R.string.limited_name_length),
                                                            255));
                                        } else if (nameView != null) {
                                            showProgress();
                                            DeviceConfigurator config = new DeviceConfigurator(DeviceSettingActivity.this);
                                            config.setDeviceName(src, ipAddress, DeviceScanner.PORT, newName);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DeviceUtils2.showToast(DeviceSettingActivity.this, getResources().getString(R.string.invalid_name));
                                }
                                // In every branch the keyboard is hidden and the dialog closed; on
                                // success the handler shows the result later.
                                DeviceUtils2.hideKeyboard(DeviceSettingActivity.this, inTextV);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        DeviceUtils2.hideKeyboard(DeviceSettingActivity.this, inTextV);
                                        dialog.dismiss();
                                    }
                                }).create();
        // The keyboard is raised only after the dialog is shown, because the input view must be on
        // screen to take focus.
        renameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DeviceUtils2.showKeyboard(DeviceSettingActivity.this, nameInputView);
            }
        });

        // Back and outside taps do not close the dialog; only the two buttons do.
        renameDialog.setCancelable(false);
        renameDialog.show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    /**
     * Pending preview connection; it is compared with the callback's operator so that a player
     * from a cancelled or replaced connector is not attached.
     */
    DeviceConnector connector;
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any earlier connection is cancelled, so only the newest connector's player can be
        // accepted.
        if (connector != null) {
            connector.cancel();
            connector = null;
        }
        if (path != null) {
            videoProgress.setVisibility(View.VISIBLE);
            // The player callback is posted to the handler, so attaching the player and touching
            // views happen on the handler's thread.
            connector = new DeviceConnector("", this, new VideoPlayerCallback() {
                @Override
                public void onPlayerCreated(final DeviceBase device, final Object operator) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A null player, or one whose operator is no longer the current
                            // connector (for example after onStop cleared it), is released instead
                            // of attached.
                            if (null == device || connector != operator) {
                                Logger.error("DeviceSettingActivity", "GetVideoPlayerTask failed, player = " + device);
                                if (device != null) {
                                    device.release();
                                }
                                return;
                            }
                            // Order matters: set the display, prepare, then open path; playback
                            // starts later in onPrepared. The connector is cleared because its
                            // work is done.
                            DeviceSettingActivity.this.device = device;
                            DeviceSettingActivity.this.device.setDisplay(surfaceHolder);
                            DeviceSettingActivity.this.device.prepare();
                            DeviceSettingActivity.this.device.open(path);
                            connector = null;
                        }
                    });
                }
            });
            connector.start();
        } else {
            videoProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

    }

    @Override
    public void onOpened(PlayerSource source)
    {

    }

    @Override
    public void onPrepared(PlayerSource source)
    {
        // The prepared player starts once prepare and open from surfaceCreated have finished.
        device.start();
    }

    @Override
    public void onCompleted(PlayerSource source)
    {

    }

    @Override
    public void onBuffering(PlayerSource source, int percent)
    {

    }

    @Override
    public void onStatusChanged(PlayerSource source, int status, int code)
    {
        // Status 0 hides the spinner and releases the player; a new connection is made only when
        // the surface is created again.
        if (status == 0){
            videoProgress.setVisibility(View.GONE);
            if (null != device)
            {
                device.setDisplay(null);
                device.release();
                device = null;
            }
        }
    }

    @Override
    public void onAudioInfo(PlayerSource source, boolean enabled)
    {

    }

    @Override
    public void onVideoInfo(PlayerSource source, boolean isH264)
    {
        // The first video info ends the loading state and sizes the surface for the picture.
        videoProgress.setVisibility(View.GONE);
        adjustSurfaceHeight();
    }

    @Override
    public void onEvent(int event)
    {

    }

    /**
     * Sets the height to 9/16 of the width and gives the player the same rectangle; for example, a
     * width of 1280 gives 720. Nothing happens when there is no view or no player.
     */
    private void adjustSurfaceHeight()
    {
        if (surfaceView == null || device == null)
        {
            return;
        }
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.height = layoutParams.width * 9 / 16;
        device.setDisplayRect(0, 0, layoutParams.width, layoutParams.height);
    }

    /**
     * Dismisses any open dialog first, then shows an indeterminate spinner that outside touches do
     * not close. The back key is consumed on both down and up, and closes the dialog and clears
     * the field only on release.
     */
    final void showProgress() {
        dismissProgress();
        progressDialog = ProgressDialog.show(
                this,
                null,
                null,
                true,
                true
                );
        progressDialog.setIndeterminateDrawable(getResources()
                .getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);

        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        progressDialog = null;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Does nothing when no dialog is shown; it also clears the field so showProgress starts fresh.
     */
    final void dismissProgress()
    {
        if (null != progressDialog)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
