package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;

public class EmergencyCallDialog extends Dialog {
    public EmergencyCallDialog(Context context, int theme) {
        super(context, theme);
    }
}
