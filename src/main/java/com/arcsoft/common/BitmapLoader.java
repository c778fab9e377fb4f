package com.arcsoft.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures from files: a camera's thumbnail or preview saved by the cloud.
 */
public class BitmapLoader {
    /** The picture in the file, or null when there is none or it can't be read. */
    public static Bitmap load(Context context, String path) {
        return path == null || path.length() == 0 ? null : BitmapFactory.decodeFile(path);
    }
}
