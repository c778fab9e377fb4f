/*
 * Builds the menu popup from the player_menu layout on each call to show, anchored below the given
 * view, and keeps the player flags that the controller sets through the setters. Setters that
 * affect visible items call refreshItems, which does nothing until a popup exists and otherwise
 * applies the record, HD and flip flags to the current content. The record toggle, restart and
 * settings items report to the PlayerMenuListener passed to show; restart and settings close the
 * menu first. One progress dialog is owned here and is closed together with the menu.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.arcsoft.closeli.media.MediaInfo;
import com.arcsoft.esd.DeviceInfo;

/**
 * The live preview's menu, open under the settings button: record switch, restart, settings, HD
 * and flip state. While it is open the controller asks it about the player (ready, record on,
 * time) and shows its progress messages through it.
 */
class PlayerHelper {
    private final Activity activity;
    private PopupWindow window;
    /**
     * At most one dialog at a time: showProgressDialog closes the previous one before it creates
     * another.
     */
    private ProgressDialog progress;
    private PlayerMenuListener listener;
    private boolean hdChecked;
    private boolean flipEnabled;
    private boolean hdMode;
    private boolean controlsEnabled = true;
    /**
     * Kept between openings: show sets each new toggle from it, and the toggle's listener writes
     * it back.
     */
    private boolean recordOn;

    PlayerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the other setters it does not call refreshItems, so an open menu shows the new value
     * only at its next refresh.
     */
    void setHdChecked(boolean checked) {
        hdChecked = checked;
    }

    void setFlipEnabled(boolean enabled) {
        flipEnabled = enabled;
        refreshItems();
    }

    void setHdMode(boolean hd) {
        hdMode = hd;
        refreshItems();
    }

    void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        refreshItems();
    }

    void show(View anchor, PlayerMenuListener listener, PlayerMenuMode mode) {
        this.listener = listener;
        View content = LayoutInflater.from(activity).inflate(R.layout.player_menu, null);
        ToggleButton record = (ToggleButton) content.findViewById(R.id.player_menu_tb_record);
        // Set before the listener is attached, so restoring the saved state does not call
        // onToggle.
        record.setChecked(recordOn);
        record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                recordOn = isChecked;
                if (PlayerHelper.this.listener != null) PlayerHelper.this.listener.onToggle(isChecked);
            }
        });
        content.findViewById(R.id.player_menu_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first also closes any progress dialog before the listener acts on the
                // choice.
                dismiss();
                if (PlayerHelper.this.listener != null) PlayerHelper.this.listener.onRetry();
            }
        });
        content.findViewById(R.id.player_menu_tv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PlayerHelper.this.listener != null) PlayerHelper.this.listener.openSettings();
            }
        });
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touches allowed, a tap outside the focusable popup
        // closes it, which in turn calls onDismiss.
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PlayerHelper.this.listener != null) PlayerHelper.this.listener.onDismiss();
            }
        });
        // Applies the current flags before the popup appears.
        refreshItems();
        window.showAsDropDown(anchor);
    }

    private void refreshItems() {
        // Before the first show there is no content to update.
        if (window == null) {
            return;
        }
        View content = window.getContentView();
        content.findViewById(R.id.player_menu_tb_record).setEnabled(controlsEnabled);
        // HD is shown selected when either the checked flag or the HD mode is on.
        content.findViewById(R.id.player_menu_tv_hd).setSelected(hdChecked || hdMode);
        content.findViewById(R.id.player_menu_tv_flip).setEnabled(flipEnabled);
    }

    void dismiss() {
        // The isShowing check keeps a second call from dismissing a popup that is already closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        dismissProgressDialog();
    }

    boolean isReady() {
        return controlsEnabled;
    }

    boolean isPlayEnabled() {
        return controlsEnabled;
    }

    boolean isSeekEnabled() {
        return controlsEnabled;
    }

    boolean isRecordOn() {
        return recordOn;
    }

    boolean isTalkOn() {
        return false;
    }

    long getTime() {
        return System.currentTimeMillis();
    }

    void showProgress(String title, String message) {
        showProgressDialog(title, message);
    }

    void showProgressDialog(String title, String message) {
        dismissProgressDialog();
        // Indeterminate and cancelable, so the back key can close it.
        progress = ProgressDialog.show(activity, title, message, true, true);
    }

    void dismissProgressDialog() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    DeviceInfo getDeviceInfo() {
        return null;
    }

    PlaybackSession getSession() {
        return null;
    }

    MediaInfo getMediaInfo() {
        return null;
    }
}
