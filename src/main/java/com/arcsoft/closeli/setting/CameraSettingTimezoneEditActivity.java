/*
 * Lists the platform's time zone ids under the main region prefixes, each with a readable label,
 * checks the caller's current zone, and returns the id the user taps. The zones list and the
 * adapter's labels share one index, so a tapped position maps straight back to its id.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Picks a camera's time zone among the regions' zones ("Europe/London"), the current one
 * ("com.arcsoft.closeli.timezone") checked. The zone picked goes back with the action
 * "com.arcsoft.closeli.ResultActionTimezone".
 */
public class CameraSettingTimezoneEditActivity extends BaseActivity {
    final List<String> zones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_timezone_edit);
        findViewById(R.id.timezone_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (String id : TimeZone.getAvailableIDs()) {
            // Keeps ids whose prefix is one of these regions and whose rest uses only letters,
            // underscores, slashes or hyphens: America/Argentina/Buenos_Aires and
            // America/Port-au-Prince pass, while Etc/GMT+1 and UTC do not.
            if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_/-]+")) {
                zones.add(id);
            }
        }
        String[] names = new String[zones.size()];
        for (int i = 0; i < names.length; i++) {
            // The label swaps underscores for spaces, so America/New_York starts as "America/New
            // York", followed by two spaces and the display name TimeZoneUtils gives.
            names[i] = zones.get(i).replace('_', ' ') + "  " + TimeZoneUtils.getDisplayName(this, zones.get(i));
        }
        ListView list = (ListView) findViewById(R.id.timezone_lv_zones);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, Arrays.asList(names)));
        // A missing or unlisted zone gives -1, and then no row is checked.
        int current = zones.indexOf(getIntent().getStringExtra("com.arcsoft.closeli.timezone"));
        if (current >= 0) {
            list.setItemChecked(current, true);
            list.setSelection(current);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent("com.arcsoft.closeli.ResultActionTimezone");
                // The caller's source id is echoed back alongside the chosen zone.
                data.putExtra("com.arcsoft.closeli.src", getIntent().getStringExtra("com.arcsoft.closeli.src"));
                data.putExtra("com.arcsoft.closeli.timezone", zones.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
