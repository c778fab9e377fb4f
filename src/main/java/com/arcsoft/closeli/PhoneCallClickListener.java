/*
 * Click handler for the phone call icon. It logs a tap event through one of two analytics loggers,
 * chosen by whether the product's analytics name equals the checked string, then calls
 * controller.startConnect.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class PhoneCallClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
            Analytics.logEvent("tap on phone call icon");
        else
            EventLogger.logEvent("tap_on_phone_call_icon");
        controller.startConnect();
    }

    final MediaPlayerController controller;

    PhoneCallClickListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }
}
