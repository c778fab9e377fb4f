/*
 * Loads a schedule from an optional ScheduleInfo extra into four pickers, seven day boxes and an
 * enabled switch, and falls back to a default schedule when no extra is passed. Times travel as
 * minutes after midnight and days as a seven-bit mask. onCreate splits them apart for the views,
 * and the Save listener joins them back. Every button ends the activity, but only Save and Delete
 * set a result.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.xmpp.ScheduleInfo;

/**
 * Adds a schedule, or edits the one given ("com.arcsoft.closeli.ScheduleInfo"): from and to
 * times, the days it repeats on, on or off. Save hands back the schedule; Delete (editing only)
 * hands back the action "com.arcsoft.closeli.ResultActionScheduleRemove".
 */
public class CameraSettingAddAndEditScheduleActivity extends BaseActivity {
    /**
     * This order fixes which bit each box maps to in both the load loop and the Save loop: index 0
     * (Sunday) is bit 0 and index 6 (Saturday) is bit 6.
     */
    private static final int[] DAY_IDS = {R.id.schedule_edit_cb_sun, R.id.schedule_edit_cb_mon, R.id.schedule_edit_cb_tue,
            R.id.schedule_edit_cb_wed, R.id.schedule_edit_cb_thu, R.id.schedule_edit_cb_fri, R.id.schedule_edit_cb_sat};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_schedule_edit);
        ScheduleInfo schedule = getIntent().getParcelableExtra("com.arcsoft.closeli.ScheduleInfo");
        if (schedule == null) {
            // The default runs from 22*60 = 1320 to 7*60 = 420, that is 22:00 to 07:00. The mask
            // 0x7f sets bits 0 to 6, so all seven days start checked.
            schedule = new ScheduleInfo(22 * 60, 7 * 60, 0x7f, true);
            findViewById(R.id.schedule_edit_btn_delete).setVisibility(View.GONE);
        }
        // Minutes are split into hour and minute, so 1320 gives 22 and 0. The array is final so
        // the Save listener can read the pickers later.
        final NumberPicker[] pickers = {picker(R.id.schedule_edit_np_from_hour, 23, schedule.getStart() / 60),
                picker(R.id.schedule_edit_np_from_minute, 59, schedule.getStart() % 60),
                picker(R.id.schedule_edit_np_to_hour, 23, schedule.getEnd() / 60),
                picker(R.id.schedule_edit_np_to_minute, 59, schedule.getEnd() % 60)};
        for (int day = 0; day < 7; day++) {
            ((CheckBox) findViewById(DAY_IDS[day])).setChecked((schedule.getDays() & (1 << day)) != 0);
        }
        final CompoundButton enabled = (CompoundButton) findViewById(R.id.schedule_edit_cb_enabled);
        enabled.setChecked(schedule.isEnabled());

        findViewById(R.id.schedule_edit_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.schedule_edit_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int days = 0;
                for (int day = 0; day < 7; day++) {
                    // Each checked box sets its own bit, so Monday and Friday give 2 | 32 = 34.
                    days |= ((CheckBox) findViewById(DAY_IDS[day])).isChecked() ? 1 << day : 0;
                }
                // Hours and minutes go back to minutes after midnight, so 7 and 30 give 450.
                ScheduleInfo edited = new ScheduleInfo(pickers[0].getValue() * 60 + pickers[1].getValue(),
                        pickers[2].getValue() * 60 + pickers[3].getValue(), days, enabled.isChecked());
                Intent data = new Intent();
                data.putExtra("com.arcsoft.closeli.src", getIntent().getStringExtra("com.arcsoft.closeli.src"));
                data.putExtra("com.arcsoft.closeli.ScheduleInfo", edited);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.schedule_edit_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This result holds only the action, with no schedule and no src extra.
                setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionScheduleRemove"));
                finish();
            }
        });
    }

    private NumberPicker picker(int id, int max, int value) {
        NumberPicker picker = (NumberPicker) findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }
}
