package com.arcsoft.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures from files: a camera's thumbnail or preview saved by the cloud.
 */
public class BitmapLoader {
    /** The picture in the file, or null when there is none or it can't be read. */
    public static Bitmap load(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
