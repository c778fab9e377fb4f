package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Sizes of files for display ("1.2 MB").
 */
public class SizeFormatter {
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
}
