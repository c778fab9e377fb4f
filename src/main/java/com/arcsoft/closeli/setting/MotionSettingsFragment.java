/*
 * A dialog for motion and sound sensitivity. onCreateView seeds two sliders from the arguments,
 * enables each only if the camera supports it, and keeps a label beside each in step with its
 * value. Save sends the two values as separate commands that share one callback. The pending
 * counter makes that callback act once, after both answers: it shows a toast if either answer
 * failed, and otherwise hands the values to the result callback. The region list from the
 * arguments is passed on unchanged.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.ArrayList;

/**
 * Motion and sound sensitivity (0-100) of a camera. Save sends both to the camera (command 1793,
 * keys 11 and 12); when the camera took them they go back to the settings screen.
 */
public class MotionSettingsFragment extends BaseSettingFragment {
    static final int KEY_MOTION_SENSITIVITY = 11;
    static final int KEY_SOUND_SENSITIVITY = 12;

    SeekBar motionBar;
    SeekBar soundBar;
    /**
     * Answers still awaited for the current save; save() sets it and the shared callback counts it
     * down.
     */
    int pending;

    public MotionSettingsFragment() {
    }

    MotionSettingsFragment(ResultCallback resultCallback, FragmentActivity host) {
        super(resultCallback, host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.camera_setting_motion, container, false);
        motionBar = (SeekBar) view.findViewById(R.id.motion_sb_motion);
        soundBar = (SeekBar) view.findViewById(R.id.motion_sb_sound);
        // Defaults of 100 and 50 apply when the arguments lack these keys.
        motionBar.setProgress(args.getInt("com.arcsoft.closeli.AlertsMotionSensitive", 100));
        soundBar.setProgress(args.getInt("com.arcsoft.closeli.AlertsSoundSensitive", 50));
        // getBoolean defaults to false, so a slider stays disabled unless the arguments say the
        // camera supports it.
        motionBar.setEnabled(args.getBoolean("com.arcsoft.closeli.SupportMotionSensitivity"));
        soundBar.setEnabled(args.getBoolean("com.arcsoft.closeli.SupportSoundSensitivity"));
        final TextView motionValue = (TextView) view.findViewById(R.id.motion_tv_motion_value);
        final TextView soundValue = (TextView) view.findViewById(R.id.motion_tv_sound_value);
        // The labels are set once here because setProgress above ran before the listener was
        // attached.
        motionValue.setText(String.valueOf(motionBar.getProgress()));
        soundValue.setText(String.valueOf(soundBar.getProgress()));
        SeekBar.OnSeekBarChangeListener shower = new SeekBar.OnSeekBarChangeListener() {
            // Any bar that isn't motionBar is taken as soundBar, since only these two get this
            // listener.
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                (bar == motionBar ? motionValue : soundValue).setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        motionBar.setOnSeekBarChangeListener(shower);
        soundBar.setOnSeekBarChangeListener(shower);
        view.findViewById(R.id.motion_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera id is read at click time from the same arguments that save() passes
                // on.
                save(args.getString("com.arcsoft.closeli.src"), args);
            }
        });
        return view;
    }

    /** Sends both values; the result goes back once the camera answered both. */
    final void save(final String src, final Bundle args) {
        // Two commands go out below, so the callback waits for two answers.
        pending = 2;
        // The values are captured now, so the result reports what was sent even if the sliders
        // move before the answers arrive.
        final int motion = motionBar.getProgress();
        final int sound = soundBar.getProgress();
        PurchaseCallback callback = new PurchaseCallback() {
            // Belongs to this save's callback; once any answer has a nonzero result it stays true.
            boolean failed;

            @Override
            public void onResult(String id, int type, int code, Object extra, int result) {
                // OR-ing keeps an earlier failure: results 0 then 5 leave failed true, and so do 5
                // then 0.
                failed |= result != 0;
                // First answer: pending goes from 2 to 1 and the callback returns; second answer:
                // it goes from 1 to 0 and the code goes on.
                if (--pending > 0) {
                    return;
                }
                if (failed) {
                    DeviceUtils2.showToast(host, R.string.setting_failed);
                    return;
                }
                Bundle data = new Bundle();
                data.putString("com.arcsoft.closeli.src", src);
                data.putInt("com.arcsoft.closeli.AlertsMotionSensitive", motion);
                data.putInt("com.arcsoft.closeli.AlertsSoundSensitive", sound);
                // The region list is passed through from the arguments so the settings screen
                // keeps it; this dialog does not change it.
                ArrayList regions = args.getParcelableArrayList("com.arcsoft.closeli.MotionRegionList");
                data.putParcelableArrayList("com.arcsoft.closeli.MotionRegionList", regions);
                if (resultCallback != null) {
                    resultCallback.onResult(data);
                }
            }
        };
        PurchaseManager.sendCommand(src, 1793, KEY_MOTION_SENSITIVITY, Integer.valueOf(motion), callback);
        PurchaseManager.sendCommand(src, 1793, KEY_SOUND_SENSITIVITY, Integer.valueOf(sound), callback);
    }
}
