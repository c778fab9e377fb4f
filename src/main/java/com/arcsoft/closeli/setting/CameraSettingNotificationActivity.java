package com.arcsoft.closeli.setting;

/**
 * The alerts screen as the notification settings of the products that call it so; it takes the
 * same extras and hands back the same result.
 */
public class CameraSettingNotificationActivity extends CameraSettingAlertsActivity {
}
