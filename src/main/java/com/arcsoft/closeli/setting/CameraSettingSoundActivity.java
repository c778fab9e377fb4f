/*
 * Lets the user switch the camera's sound and reach the mute schedule. The switch sends the new
 * state to the camera at once, and soundInfo records it only when the camera accepts; a refusal
 * flips the switch back. The schedule screen is started for a result that replaces muteSchedules.
 * Back returns both soundInfo and muteSchedules to the caller, whether or not they changed.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.xmpp.ScheduleInfo;

import java.util.ArrayList;

/**
 * The camera's sound (its microphone): on or off (command 1793, key 54), and the times it is off
 * (the mute schedule). Back hands both back with the action "com.arcsoft.closeli.ResultActionCameraSound".
 */
public class CameraSettingSoundActivity extends BaseActivity {
    /**
     * Key under command 1793 that carries the mute value: 0 turns the sound on, 1 mutes it.
     */
    static final int KEY_VOLUME_MUTE = 54;

    /** The camera's sound: muted or not, and whether it streams sound in the background. */
    public static class CameraSoundInfo implements Parcelable {
        /** 1 while the sound is muted. */
        private int volume;
        private boolean backgroundAudio;

        public CameraSoundInfo() {
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public void setBackgroundAudio(boolean backgroundAudio) {
            this.backgroundAudio = backgroundAudio;
        }

        /** The sound is on (not muted). */
        public boolean isEnabled() {
            // Any value but 1 counts as on, so a fresh object (volume 0) reads as sound on.
            return volume != 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The field order here must match createFromParcel: volume first, then the flag as 1
            // or 0.
            out.writeInt(volume);
            out.writeInt(backgroundAudio ? 1 : 0);
        }

        public static final Creator<CameraSoundInfo> CREATOR = new Creator<CameraSoundInfo>() {
            @Override
            public CameraSoundInfo createFromParcel(Parcel in) {
                CameraSoundInfo info = new CameraSoundInfo();
                info.volume = in.readInt();
                // Any non-zero int reads back as true.
                info.backgroundAudio = in.readInt() != 0;
                return info;
            }

            @Override
            public CameraSoundInfo[] newArray(int size) {
                return new CameraSoundInfo[size];
            }
        };
    }

    /**
     * Starts from the caller's extra or, if that is absent, a default that reads as sound on; it
     * is updated only after the camera accepts a change.
     */
    CameraSoundInfo soundInfo;
    /**
     * May be null when the caller passes no list; it is forwarded to the schedule screen and
     * handed back as is.
     */
    ArrayList<ScheduleInfo> muteSchedules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_sound);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        soundInfo = getIntent().getParcelableExtra("com.arcsoft.closeli.CameraSoundInfo");
        if (soundInfo == null) {
            soundInfo = new CameraSoundInfo();
        }
        muteSchedules = getIntent().getParcelableArrayListExtra("com.arcsoft.closeli.ScheduleList");
        final CompoundButton sound = (CompoundButton) findViewById(R.id.sound_cb_on);
        sound.setChecked(soundInfo.isEnabled());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean on) {
                // Kept so that the listener can be attached again after the silent revert below.
                final CompoundButton.OnCheckedChangeListener self = this;
                // The value sent is the inverse of the switch: on sends 0 and off sends 1,
                // matching isEnabled.
                PurchaseManager.sendCommand(src, 1793, KEY_VOLUME_MUTE, Integer.valueOf(on ? 0 : 1), new PurchaseCallback() {
                    @Override
                    public void onResult(String id, int type, int code, Object extra, int result) {
                        if (result == 0) {
                            soundInfo.setVolume(on ? 0 : 1);
                        } else {
                            // The camera kept its sound as it was: the switch goes back.
                            button.setOnCheckedChangeListener(null);
                            // The listener is detached around this call; otherwise setChecked
                            // would re-enter onCheckedChanged and send the opposite command to the
                            // camera.
                            button.setChecked(!on);
                            button.setOnCheckedChangeListener(self);
                            DeviceUtils2.showToast(CameraSettingSoundActivity.this, R.string.setting_failed);
                        }
                    }
                });
            }
        });
        findViewById(R.id.sound_ll_off_at).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraSettingSoundActivity.this, CameraSettingScheduleActivity.class);
                intent.putExtra("com.arcsoft.closeli.src", src);
                intent.putExtra("com.arcsoft.closeli.ScheduleType", "com.arcsoft.closeli.ScheduleMute");
                intent.putExtra("com.arcsoft.closeli.ScheduleList", muteSchedules);
                // Request code 0 is what onActivityResult checks before taking the returned list.
                startActivityForResult(intent, 0);
            }
        });
        findViewById(R.id.sound_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is replaced only for an OK result that carries the mute-schedule action; a
        // cancel or any other action keeps the current list.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null
                && "com.arcsoft.closeli.ResultActionMuteSchedule".equalsIgnoreCase(data.getAction())) {
            muteSchedules = data.getParcelableArrayListExtra("com.arcsoft.closeli.ScheduleList");
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, so the caller receives the current values even when
        // nothing changed.
        setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionCameraSound")
                .putExtra("com.arcsoft.closeli.CameraSoundInfo", soundInfo)
                .putExtra("com.arcsoft.closeli.ScheduleList", muteSchedules));
        super.onBackPressed();
    }
}
