/*
 * Lists the time zone ids of the major regions, each shown with underscores as spaces plus a
 * display name, and checks the one passed in. Tapping a row sends that zone to the camera only
 * when the local-setting flag is set, then closes either way. Nothing is returned as an activity
 * result.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.discovery.DeviceConfigurator;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Picks the time zone of a camera on the LAN ("com.arcsoft.closeli.bLocalSetting"): the zones of
 * the regions ("Europe/London"), the current one ("com.arcsoft.closeli.timezone") checked. The
 * zone picked is sent to the camera at "com.arcsoft.closeli.IpAddress" (DeviceConfigurator, TCP
 * 9005), whose answer comes as the SetDeviceTimeZone broadcast.
 */
public class SetTimeZoneActivity extends BaseActivity {
    /**
     * Zone ids in list order; a row's position indexes this list, so names[i] and zones.get(i)
     * must stay aligned.
     */
    final List<String> zones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_timezone_edit);
        findViewById(R.id.timezone_tv_back).setOnClickListener(v -> finish());
        for (String id : TimeZone.getAvailableIDs()) {
            // Keeps ids such as Europe/London or America/Argentina/Buenos_Aires and drops ones
            // such as UTC, Etc/GMT+1 or US/Pacific.
            if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_/-]+")) {
                zones.add(id);
            }
        }
        String[] names = new String[zones.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = zones.get(i).replace('_', ' ') + "  " + TimeZoneUtils.getDisplayName(this, zones.get(i));
        }
        ListView list = (ListView) findViewById(R.id.timezone_lv_zones);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, Arrays.asList(names)));
        String current = getIntent().getStringExtra("com.arcsoft.closeli.timezone");
        // Only the text before the first space is matched; an id not in the list leaves no row
        // checked.
        int index = current == null ? -1 : zones.indexOf(current.split(" ")[0]);
        if (index >= 0) {
            list.setItemChecked(index, true);
            list.setSelection(index);
        }
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Without the flag, a tap only closes the screen.
            if (getIntent().getBooleanExtra("com.arcsoft.closeli.bLocalSetting", false)) {
                new DeviceConfigurator(getApplicationContext()).setTimeZone(getIntent().getStringExtra("com.arcsoft.closeli.src"),
                        getIntent().getStringExtra("com.arcsoft.closeli.IpAddress"), 9005, zones.get(position));
            }
            finish();
        });
    }
}
