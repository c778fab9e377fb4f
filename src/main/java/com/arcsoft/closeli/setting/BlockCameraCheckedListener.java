/*
 * Handles the block-camera switch. While the item is selected, it hands the new state to a
 * BlockCameraToggleRunnable on the activity handler after 50 ms. Otherwise it logs an analytics
 * step, shows progress and sends command 1815 to the camera. The command goes through
 * PurchaseManager or XMPP, chosen by AppConfig.usePurchaseChannel, and the reply goes to the
 * activity's matching callback.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppSender;

class BlockCameraCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    BlockCameraCheckedListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The title is reset on every change, before either branch runs.
        activity.blockCameraItem.setTitleText(activity.getString(R.string.setting_block_camera_xunpuyi));
        if (activity.blockCameraItem.isSelected()) {
            // A selected item means another operation is in progress, so the toggle is deferred
            // instead of sent now.
            activity.handler.postDelayed(new BlockCameraToggleRunnable(this, isChecked), 50);
        }
        else {
            EventTracker.track(AnalyticsEvent.CameraTurnOnOff, EventStep.Step1);
            activity.showProgress();

            if (AppConfig.usePurchaseChannel) {
                // The switch state maps to the command value: checked gives 1 and unchecked gives
                // 4. The XMPP branch below uses the same mapping.
                final int value = isChecked ? 1 : 4;
                PurchaseManager.sendCommand(
                        activity.camera.getSrcId(), 1815,
                        -1, value, activity.purchaseCallback);
            }
            else {
                final int value = isChecked ? 1 : 4;
                XmppSender.send(
                        activity.camera.getSrcId(),
                        new XmppCameraMessage(1815, -1, value),
                        activity.xmppCallback);
            }
        }
    }
}
