/*
 * Opens the time-zone editor for a result, or shows the busy toast while the time-zone item is
 * selected. It passes the source id and, when settings are loaded, the current time zone.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class TimezoneClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    TimezoneClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.timezoneItem.isSelected()) {
            Intent intent = new Intent(activity, CameraSettingTimezoneEditActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
            // Without loaded settings the editor gets no time-zone extra and must start from its
            // own default.
            if (activity.settings != null) {
                intent.putExtra("com.arcsoft.closeli.timezone", activity.settings.sTimeZone);
            }
            activity.startActivityForResult(intent, 0);
        } else {
            activity.showBusyToast();
        }
    }
}
