package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.ProductType;

/** The name of the Wi-Fi network that a camera of the product opens while it is being set up. */
public class WifiNameUtils {
    public static String getName(Context context, ProductType productType) {
        String prefix = productType == ProductType.ChinaMobile || productType == ProductType.HemuCamera
                || productType == ProductType.HemuPro ? "Hemu" : DeviceUtils2.getAppName(context);
        return prefix + "_XXXXXX";
    }
}
