/*
 * Edits a camera's list of motion regions. Four sliders frame a rectangle, which is redrawn over a
 * 320×180 preview on every change. The regions list is copied from the intent in onCreate, grown
 * by Add, emptied by Clear, and joined with ';' by Save. The list is returned only after the
 * camera answers with a zero result; any other result keeps the screen open with the edits intact.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;

import java.util.ArrayList;

/**
 * The motion regions of a camera ("com.arcsoft.closeli.MotionRegionList"), drawn over the picture:
 * the sliders frame an area (thousandths of the picture), Add keeps it, Clear drops them all. Save
 * sends them to the camera (command 1793, key 67) and, once it took them, hands them back with the
 * action "com.arcsoft.closeli.ResultActionMotionRegion".
 */
public class MotionRegionActivity extends BaseActivity {
    /**
     * Setting key under which the joined region list is sent.
     */
    static final int KEY_MOTION_REGIONS = 67;

    /**
     * A copy of the regions passed in, so Add and Clear never change the caller's list; it starts
     * empty when none were passed.
     */
    ArrayList<MotionRegionInfo> regions;
    /**
     * Sliders in the order left, top, right, bottom, matching the ids array below; framed() reads
     * them by these indices.
     */
    final SeekBar[] sides = new SeekBar[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_motion_region);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        ArrayList<MotionRegionInfo> given = getIntent().getParcelableArrayListExtra("com.arcsoft.closeli.MotionRegionList");
        regions = given == null ? new ArrayList<MotionRegionInfo>() : new ArrayList<>(given);
        int[] ids = {R.id.motion_region_sb_left, R.id.motion_region_sb_top, R.id.motion_region_sb_right, R.id.motion_region_sb_bottom};
        // One listener for all four sliders: any move redraws, so the outline follows the thumb.
        SeekBar.OnSeekBarChangeListener redraw = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showRegions();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        for (int i = 0; i < 4; i++) {
            sides[i] = (SeekBar) findViewById(ids[i]);
            sides[i].setOnSeekBarChangeListener(redraw);
        }
        findViewById(R.id.motion_region_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.motion_region_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // framed() orders the sides, so a region added with the left slider dragged past
                // the right one is still stored with left ≤ right, for example left 700 and right
                // 200 give 200..700.
                int[] side = framed();
                regions.add(new MotionRegionInfo(side[0], side[1], side[2], side[3]));
                showRegions();
            }
        });
        findViewById(R.id.motion_region_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regions.clear();
                showRegions();
            }
        });
        findViewById(R.id.motion_region_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View save) {
                // Disabled until the camera answers, so a second tap cannot send the list again
                // while a send is still under way.
                save.setEnabled(false);
                // TextUtils.join uses each region's toString, so the text sent is those strings
                // separated by ';'; an empty list sends an empty string.
                PurchaseManager.sendCommand(src, 1793, KEY_MOTION_REGIONS, TextUtils.join(";", regions), new PurchaseCallback() {
                    @Override
                    public void onResult(String id, int type, int code, Object extra, int result) {
                        save.setEnabled(true);
                        // On failure the screen stays open with the edits kept, so Save can be
                        // tried again.
                        if (result != 0) {
                            DeviceUtils2.showToast(MotionRegionActivity.this, R.string.setting_failed);
                            return;
                        }
                        setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionMotionRegion")
                                .putParcelableArrayListExtra("com.arcsoft.closeli.MotionRegionList", regions));
                        finish();
                    }
                });
            }
        });
        // The first draw shows the passed-in regions before any slider moves.
        showRegions();
    }

    /** The area the sliders frame: left, top, right, bottom, whichever way round they are set. */
    final int[] framed() {
        // Example: left 600, top 100, right 150, bottom 400 gives {150, 100, 600, 400}.
        return new int[] {Math.min(sides[0].getProgress(), sides[2].getProgress()), Math.min(sides[1].getProgress(), sides[3].getProgress()),
                Math.max(sides[0].getProgress(), sides[2].getProgress()), Math.max(sides[1].getProgress(), sides[3].getProgress())};
    }

    /** Draws the regions (filled) and the framed area (outlined) on the picture, and counts them. */
    final void showRegions() {
        // A fresh bitmap on each call; values in thousandths times 0.32 and 0.18 map onto it, so
        // 500 lands at x 160, y 90, and 1000 reaches the right and bottom edges.
        Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(0x37, 0x47, 0x4F));
        Paint paint = new Paint();
        paint.setColor(Color.argb(0xA0, 0xFF, 0x98, 0x00));
        // Regions are filled first so that the framed outline drawn after them sits on top.
        for (MotionRegionInfo region : regions) {
            int[] side = region.getBounds();
            canvas.drawRect(side[0] * 0.32f, side[1] * 0.18f, side[2] * 0.32f, side[3] * 0.18f, paint);
        }
        // The same Paint is reused; switching it to stroke here makes the framed area an outline
        // rather than a fill.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        int[] side = framed();
        canvas.drawRect(side[0] * 0.32f, side[1] * 0.18f, side[2] * 0.32f, side[3] * 0.18f, paint);
        ((ImageView) findViewById(R.id.motion_region_iv_picture)).setImageBitmap(picture);
        ((TextView) findViewById(R.id.motion_region_tv_count)).setText(getString(R.string.setting_motion_regions_count, regions.size()));
    }
}
