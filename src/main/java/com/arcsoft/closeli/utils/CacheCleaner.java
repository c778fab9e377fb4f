/*
 * Deletes everything inside the internal and external cache directories, recursively, while the
 * directories themselves stay in place.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's caches (thumbnails, downloaded previews), in internal and external storage.
 */
public class CacheCleaner {
    public static void clear(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    /**
     * A directory's children are deleted before the directory itself, since File.delete fails on a
     * non-empty directory. A null directory or a null listing returns at once, and failed deletes
     * are ignored.
     */
    static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
