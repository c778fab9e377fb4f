/*
 * Handles taps in the add-device dialog held by MediaPlayerController. Every recognised view id
 * first dismisses controller.dialog, then either launches the gateway-adding activity or calls
 * MediaPlayerController.openAddSensor with a string type code chosen for that id. An unknown id
 * does nothing, and the dialog stays open.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

class AddSensorDialogListener implements View.OnClickListener {

    AddSensorDialogListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_tv_add_gateway:
                {
                    controller.dialog.dismiss();
                    Intent intent;
                    try {
                        // The activity class is looked up by name at run time. If it cannot be
                        // loaded, the stack trace is printed and intent stays null, so the dialog
                        // has already closed with nothing launched.
                        intent = new Intent(controller.activity, Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        intent = null;
                    }
                    if (intent == null) {
                        break;
                    }
                    // The extras carry add-device type 1 and this camera's source id.
                    intent.putExtra("com.arcsoft.closeli.AddDeviceType", 1);
                    intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getSrcId());
                    controller.activity.startActivity(intent);
                    break;
                }
            case R.id.dialog_tv_add_immersion_sensor:
                controller.dialog.dismiss();
                // The sensor cases differ only in the code string they pass.
                MediaPlayerController.openAddSensor(controller, "2");
                break;
            case R.id.dialog_tv_add_humiture_sensor:
                controller.dialog.dismiss();
                MediaPlayerController.openAddSensor(controller, "1");
                break;
            case R.id.dialog_tv_add_body_sensor:
                controller.dialog.dismiss();
                MediaPlayerController.openAddSensor(controller, "4");
                break;
            case R.id.dialog_tv_add_guard_sensor:
                controller.dialog.dismiss();
                MediaPlayerController.openAddSensor(controller, "3");
                break;
            default:
                break;
        }
    }

    final MediaPlayerController controller;
}
