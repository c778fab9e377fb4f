package com.arcsoft.closeli.setting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.arcsoft.closeli.R;

/**
 * The anti-flicker choices of the single-choice dialog: item 0 is 60 Hz, item 1 is 50 Hz.
 */
class AntiFlickerAdapter extends ArrayAdapter<String> {
    AntiFlickerAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice,
                new String[] {context.getString(R.string.setting_anti_flicker_60hz),
                        context.getString(R.string.setting_anti_flicker_50hz)});
    }

    AntiFlickerAdapter(Fragment page) {
        this(page.getActivity());
    }
}
