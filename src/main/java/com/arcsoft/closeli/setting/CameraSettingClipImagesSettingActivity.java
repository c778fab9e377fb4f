/*
 * Fills a checkbox and a single-choice list from intent extras: the level array gives the rows,
 * and the current level picks the checked one. Save sends two commands that share one callback.
 * That callback counts replies down in the pending field and acts only once both have arrived. If
 * either reply failed it shows a toast; otherwise it returns the chosen values.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.Arrays;

/**
 * Clip images on or off and their interval among the camera's levels. Save sends both (command
 * 1793, keys 45 and 46) and hands them back with the action "com.arcsoft.closeli.ResultActionClipImage".
 */
public class CameraSettingClipImagesSettingActivity extends BaseActivity {
    static final int KEY_CLIP_IMAGES = 45;
    static final int KEY_CLIP_IMAGE_LEVEL = 46;
    /**
     * This counts the replies still awaited for the current save and is set to 2 before the two
     * commands go out.
     */
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_clip_images_setting);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        final String[] levels = getIntent().getStringArrayExtra("com.arcsoft.closeli.Setting_clip_image_levles");
        final CheckBox on = (CheckBox) findViewById(R.id.clip_setting_cb_on);
        on.setChecked(getIntent().getBooleanExtra("com.arcsoft.closeli.Setting_clip_image_status", false));
        final ListView list = (ListView) findViewById(R.id.clip_setting_lv_levels);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                levels == null ? new String[0] : levels));
        // indexOf gives -1 when the current level is missing or isn't in the list.
        int current = levels == null ? -1
                : Arrays.asList(levels).indexOf(getIntent().getStringExtra("com.arcsoft.closeli.Setting_clip_image_current_level"));
        // A level that isn't found falls back to row 0. With no levels at all the second argument
        // is false, so no row is checked.
        list.setItemChecked(Math.max(current, 0), levels != null && levels.length > 0);
        findViewById(R.id.clip_setting_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean status = on.isChecked();
                // With no checked row, or no levels, the level sent is the empty string.
                final String level = list.getCheckedItemPosition() >= 0 && levels != null
                        ? levels[list.getCheckedItemPosition()] : "";
                pending = 2;
                PurchaseCallback callback = new PurchaseCallback() {
                    // This flag stays set across both replies, so one failure fails the pair
                    // whichever reply comes first.
                    boolean failed;

                    @Override
                    public void onResult(String id, int type, int code, Object extra, int result) {
                        failed |= result != 0;
                        // The first reply only records its result, and the second does the
                        // reporting. For example, results 0 then 1 leave failed true and show the
                        // toast.
                        if (--pending > 0) {
                            return;
                        }
                        if (failed) {
                            // On failure the activity stays open and nothing is returned.
                            DeviceUtils2.showToast(CameraSettingClipImagesSettingActivity.this, R.string.setting_failed);
                            return;
                        }
                        setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionClipImage")
                                .putExtra("com.arcsoft.closeli.Setting_clip_image_status", status)
                                .putExtra("com.arcsoft.closeli.Setting_clip_image_current_level", level));
                        finish();
                    }
                };
                PurchaseManager.sendCommand(src, 1793, KEY_CLIP_IMAGES, Boolean.valueOf(status), callback);
                PurchaseManager.sendCommand(src, 1793, KEY_CLIP_IMAGE_LEVEL, level, callback);
            }
        });
        findViewById(R.id.clip_setting_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
