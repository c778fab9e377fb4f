package com.arcsoft.closeli.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialogs all start from one builder.
 */
public class DialogFactory {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
