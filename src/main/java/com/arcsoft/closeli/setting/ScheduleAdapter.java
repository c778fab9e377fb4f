/*
 * A list adapter shared by two schedule screens. The constructor used decides which owner's list
 * it reads, and it reads that list again on every call rather than keeping a copy, so the owner
 * changing its list plus a notifyDataSetChanged is enough. Each row shows start and end as HH:MM,
 * the set days as short weekday names, and on or off. A selected row swaps its normal view for the
 * cover.
 */
package com.arcsoft.closeli.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.xmpp.ScheduleInfo;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The rows of a schedule list: from-to times, the days, on or off; a row marked for deletion
 * shows its cover.
 */
class ScheduleAdapter extends BaseAdapter {
    /**
     * Only one of the two owners is set, by whichever constructor was used.
     */
    private CameraSettingAutoTurnScheduleActivity autoTurnOwner;
    private CameraSettingScheduleActivity scheduleOwner;

    ScheduleAdapter(CameraSettingAutoTurnScheduleActivity owner) {
        this.autoTurnOwner = owner;
    }

    ScheduleAdapter(CameraSettingScheduleActivity owner) {
        this.scheduleOwner = owner;
    }

    private List<ScheduleInfo> schedules() {
        // getCount allows a null list (0 rows); getItem and getView expect the list to be there.
        return autoTurnOwner != null ? autoTurnOwner.scheduleList : scheduleOwner.schedules;
    }

    @Override
    public int getCount() {
        return schedules() == null ? 0 : schedules().size();
    }

    @Override
    public Object getItem(int position) {
        return schedules().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; every field is set again below, so nothing from its old
        // schedule remains.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_setting_schedule_item, parent, false);
        }
        ScheduleInfo schedule = schedules().get(position);
        ((TextView) view.findViewById(R.id.schedule_item_tv_time)).setText(
                parent.getContext().getString(R.string.setting_schedule_from_to, time(schedule.getStart()), time(schedule.getEnd())));
        ((TextView) view.findViewById(R.id.schedule_item_tv_days)).setText(days(parent, schedule.getDays()));
        ((TextView) view.findViewById(R.id.schedule_item_tv_state)).setText(
                schedule.isEnabled() ? R.string.setting_schedule_on : R.string.setting_schedule_off);
        // The cover and the normal view are always set to opposite visibilities: the cover shows
        // only on selected rows.
        view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(schedule.isSelected() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(schedule.isSelected() ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Minutes since midnight as HH:MM, so 545 gives 09:05; Locale.US keeps the digits ASCII.
     */
    static String time(int minutes) {
        return String.format(java.util.Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "Mon Tue ..." for the days set, "Never" for none. */
    static String days(ViewGroup parent, int days) {
        StringBuilder text = new StringBuilder();
        // Only the weekday name is read, so the UTC zone does not change the result.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Bit 0 is Sunday through bit 6 Saturday: days 34 (bits 1 and 5) gives "Mon Fri" in
        // English.
        for (int day = 0; day < 7; day++) {
            if ((days & (1 << day)) != 0) {
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + day);
                text.append(text.length() == 0 ? "" : " ")
                        .append(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, java.util.Locale.getDefault()));
            }
        }
        return text.length() == 0 ? parent.getContext().getString(R.string.setting_schedule_repeat_none) : text.toString();
    }
}
