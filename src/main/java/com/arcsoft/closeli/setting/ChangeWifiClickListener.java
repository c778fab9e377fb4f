/*
 * Picks the screen that opens from the change-wifi item. Owned non-Hemu cameras, and Hemu Pro
 * cameras in the HemuPro build, go to ChangeWifiActivity. Otherwise, when adding cameras is
 * supported and the product type id is 3, an add-camera screen for the product type is launched
 * with the stored account values. Every other case shows the unsupported dialog, and a selected
 * item shows the busy toast instead.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.utils.SharedPrefs;

class ChangeWifiClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    ChangeWifiClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.changeWifiItem.isSelected()) {
            // && binds tighter than ||, so this reads (owned and not Hemu) or (HemuPro build and
            // Hemu Pro camera). An owned Hemu camera therefore passes only through the second
            // part.
            if (AccountStore.isOwnedDevice(activity.camera.getSrcId()) && !activity.camera.isHemuCamera() || (AppConfig.productType == ProductType.HemuPro && activity.camera.isHemuPro())) {
                Intent intent = new Intent(activity, ChangeWifiActivity.class);
                intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
                // Every launch from this listener uses request code 0, like the other setting
                // screens here.
                activity.startActivityForResult(intent, 0);
            } else if (AppConfig.supportsAddCamera && AppConfig.productType.getId() == 3) {
                // The intent starts with no target. Each branch below sets its class, and the
                // reflective lookups only log a ClassNotFoundException.
                Intent intent = new Intent();

                if (AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.IPCInternational
                        || AppConfig.productType == ProductType.CloseliAli) {

                    try {
                        // Class.forName resolves the add-camera activity by its name at runtime
                        // rather than by a class literal.
                        Class<?> cls = Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity");
                        intent.setClass(activity.getApplicationContext(), cls);
                    }catch (ClassNotFoundException e){
                        Logger.error("CameraSettingActivity", "Not found AddCameraActivity class");
                    }

                } else if (AppConfig.productType == ProductType.HemuPro) {
                    try {
                        Class<?> cls = Class.forName("com.closeli.hemu_pro.discovery.AddCameraActivity");
                        // This branch passes the activity as the context, while the others pass
                        // the application context.
                        intent.setClass(activity, cls);
                    }catch (ClassNotFoundException e){
                        Logger.error("CameraSettingActivity", "Not found AddCameraActivity class");

                    }
                }
                else if (AppConfig.productType == ProductType.PuJiangHuaShu) {
                    try {
                        Class<?> cls = Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity");
                        intent.setClass(activity.getApplicationContext(), cls);
                    }catch (ClassNotFoundException e){
                        Logger.error("CameraSettingActivity", "Not found AddCameraActivity class");
                    }
                } else {
                    // Product types not named above fall through to this choice: Hemu cameras get
                    // the hemuyi add-camera screen and all other cameras get DeviceSetupActivity.
                    if (activity.camera.isHemuCamera()) {
                        try {
                            Class<?> cls = Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity");
                            intent.setClass(activity.getApplicationContext(), cls);
                        }catch (ClassNotFoundException e){
                            Logger.error("CameraSettingActivity", "Not found AddCameraActivity class");
                        }
                    } else {
                        intent.setClass(activity, DeviceSetupActivity.class);
                    }
                }

                // Account values come from the "GeneralInfo" preferences, and each defaults to an
                // empty string when absent.
                SharedPrefs sp = SharedPrefs.open(activity.getApplicationContext(), "GeneralInfo");

                String userName = sp.getString("com.arcsoft.closeli.username", "");
                String unifiedID = sp.getString("com.arcsoft.closeli.unifiedID", "");
                String password = sp.getString("com.arcsoft.closeli.password", "");
                String CloudToken = sp.getString("com.arcsoft.closeli.cloudtoken", "");


                intent.putExtra("com.arcsoft.closeli.username", userName);
                intent.putExtra("com.arcsoft.closeli.password", password);
                intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
                intent.putExtra("com.arcsoft.closeli.cloudtoken", CloudToken);
                intent.putExtra("com.arcsoft.closeli.unifiedID", unifiedID);
                // The flag named for QR codes and adding cameras is passed as false.
                intent.putExtra("com.arcsoft.closeli.qrcodeisforaddcamera", false);

                // The camera's Hemu type goes along so the add-camera screen knows which kind of
                // device it handles.
                intent.putExtra("com.arcsoft.closeli.AddHeMuCameraType", activity.camera.getHemuCameraType());
                activity.startActivityForResult(intent, 0);
            } else {
                activity.showUnsupportedDialog();
            }
        } else {
            activity.showBusyToast();
        }
    }
}
