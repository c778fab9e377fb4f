package com.arcsoft.closeli.setting;

/**
 * The location schedule as other phones of the account set it up ("com.arcsoft.closeli.LBSStatusList"):
 * the address can be set again for this phone, as on the choose screen.
 */
public class CameraSettingManageLocationActivity extends CameraSettingChooseLocationActivity {
}
