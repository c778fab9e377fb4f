package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps a name being typed within its length: what goes beyond maxLength characters is cut off
 * and the message is shown.
 */
public class NameInputFilter {
    public static void limitLength(Context context, Editable editable, EditText field, String message, int maxLength) {
        if (editable.length() > maxLength) {
            editable.delete(maxLength, editable.length());
            field.setSelection(editable.length());
            DeviceUtils2.showToast(context, message);
        }
    }
}
